/*
 * Write-only comment request: content plus an int key, both set by callers and never read here.
 */
package com.app.bean.comment;

import java.io.Serializable;

public class CommentRequestBean implements Serializable {

    private String content;
    private int key;

    public void setContent(String content) {
        this.content = content;
    }

    public void setKey(int key) {
        this.key = key;
    }
}
