/*
 * Read-only holder of one token string, which is null when not filled.
 */
package com.app.bean.user;

import java.io.Serializable;

public class UserInfoBean implements Serializable {

    private String token;

    public String getToken() {
        return token;
    }
}
