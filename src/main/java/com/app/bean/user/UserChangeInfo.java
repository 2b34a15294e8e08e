/*
 * Mutable face and nick pair with getters and setters, so the same object can be filled by callers
 * and read back.
 */
package com.app.bean.user;

import java.io.Serializable;

public class UserChangeInfo implements Serializable {

    private String face;
    private String nick;

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }
}
