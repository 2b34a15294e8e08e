/*
 * Write-only comment request with content, nickname, title and a lowercase id, unlike the ID
 * fields of the read-only beans. All four are set by callers.
 */
package com.app.bean.wz;

import java.io.Serializable;

public class WzCommentRequest implements Serializable {

    private String content;
    private String nickname;
    private String title;
    private int id;

    public void setContent(String content) {
        this.content = content;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }
}
