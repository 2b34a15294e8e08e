/*
 * Read-only column entry with a type, content, counters and relevant items. Here face is a list of
 * strings, unlike the single face string in ActivityListBean or SearchResultBean. There are no
 * setters, so likeCount, shareCount and commentCount keep the values the bean was filled with.
 */
package com.app.bean.column;

import java.io.Serializable;
import java.util.List;

public class ColumnListBean implements Serializable {

    private int ID;
    private int type;
    private String title;
    private List<String> face;
    private String banner;
    private String content;
    private String link;
    private boolean IsCollection;
    /**
     * Each RelevantBean wraps a single string.
     */
    private List<RelevantBean> relevant;
    private int likeCount;
    private int shareCount;
    private int commentCount;

    public int getID() {
        return ID;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public List<String> getFace() {
        return face;
    }

    public String getBanner() {
        return banner;
    }

    public String getContent() {
        return content;
    }

    public String getLink() {
        return link;
    }

    public boolean isIsCollection() {
        return IsCollection;
    }

    public List<RelevantBean> getRelevant() {
        return relevant;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public int getShareCount() {
        return shareCount;
    }

    public int getCommentCount() {
        return commentCount;
    }
}
