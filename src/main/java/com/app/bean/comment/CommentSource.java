package com.app.bean.comment;

import java.io.Serializable;

public class CommentSource implements Serializable {

    private String title;

    public String getTitle() {
        return title;
    }
}
