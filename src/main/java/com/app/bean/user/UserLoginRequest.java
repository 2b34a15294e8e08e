/*
 * Write-only login request: mobile and password are set by callers and never read back here.
 */
package com.app.bean.user;

import java.io.Serializable;

public class UserLoginRequest implements Serializable {

    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
