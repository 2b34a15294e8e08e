/*
 * Write-only request carrying type, expires, openID and token, each set on its own. Because
 * expires is an int, any number it holds must fit in 32 bits.
 */
package com.app.bean.user;

import java.io.Serializable;

public class UserOtherLoginBean implements Serializable {

    private int type;
    private int expires;
    private String openID;
    private String token;

    public void setType(int type) {
        this.type = type;
    }

    public void setExpires(int expires) {
        this.expires = expires;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
