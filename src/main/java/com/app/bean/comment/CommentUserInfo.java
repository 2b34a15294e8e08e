/*
 * Read-only face and nick pair, nested as the user of each comment bean.
 */
package com.app.bean.comment;

import java.io.Serializable;

public class CommentUserInfo implements Serializable {

    private String face;
    private String nick;

    public String getFace() {
        return face;
    }

    public String getNick() {
        return nick;
    }
}
