/*
 * Read-only comment shaped like CommentListBean, plus a nested CommentSource holding an ID, type
 * and title.
 */
package com.app.bean.comment;

import java.io.Serializable;

public class CommentMyListBean implements Serializable {

    private CommentUserInfo user;
    private String intime;
    private String content;
    private CommentSource source;

    public CommentUserInfo getUser() {
        return user;
    }

    public String getIntime() {
        return intime;
    }

    public String getContent() {
        return content;
    }

    public CommentSource getSource() {
        return source;
    }
}
