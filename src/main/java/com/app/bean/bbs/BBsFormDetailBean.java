/*
 * Read-only detail of one post: its text, author, images, counters and a relative list of
 * BBsFormListBean summaries, each holding just an ID and a title. There are no setters, so
 * counters such as replies or likeCount cannot be changed on this bean.
 */
package com.app.bean.bbs;

import java.io.Serializable;
import java.util.List;

public class BBsFormDetailBean implements Serializable {

    private String title;
    private String text;
    private String webUrl;
    private String author;
    private List<String> images;
    private String dateline;
    private int replies;
    private List<BBsFormListBean> relative;
    private int likeCount;
    private int shareCount;
    /**
     * Read through isIsCollection; false when unset.
     */
    private boolean IsCollection;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public String getAuthor() {
        return author;
    }

    public List<String> getImages() {
        return images;
    }

    public String getDateline() {
        return dateline;
    }

    public int getReplies() {
        return replies;
    }

    public List<BBsFormListBean> getRelative() {
        return relative;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public boolean isIsCollection() {
        return IsCollection;
    }
}
