/*
 * Read-only ID, type and title triple with getters only, which CommentMyListBean nests as its
 * source.
 */
package com.app.bean.comment;

import java.io.Serializable;

public class CommentSource implements Serializable {

    private int ID;
    private int type;
    private String title;

    public int getID() {
        return ID;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
