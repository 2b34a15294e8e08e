/*
 * Read-only comment: its text, an intime string and the author as a nested CommentUserInfo.
 * WzDetailBean nests a list of these.
 */
package com.app.bean.comment;

import java.io.Serializable;

public class CommentListBean implements Serializable {

    private CommentUserInfo user;
    private String content;
    private String intime;

    public CommentUserInfo getUser() {
        return user;
    }

    public String getContent() {
        return content;
    }

    public String getIntime() {
        return intime;
    }
}
