/*
 * Write-only registration request holding code, mobile, password and nick. Each is set separately,
 * and none is checked or read back inside the class.
 */
package com.app.bean.user;

import java.io.Serializable;

public class UserRegisterRequest implements Serializable {

    private String code;
    private String mobile;
    private String password;
    private String nick;

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
