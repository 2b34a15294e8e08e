/*
 * Read-only detail of one item with its text, counters, a list of CommentListBean comments and a
 * list of WzAnswerBean answers. There are no setters, so replies, likeCount and shareCount are
 * never updated on the bean itself.
 */
package com.app.bean.wz;

import com.app.bean.comment.CommentListBean;
import java.io.Serializable;
import java.util.List;

public class WzDetailBean implements Serializable {

    private int ID;
    private String title;
    private String author;
    private String text;
    private String link;
    /**
     * A String, unlike the int type fields elsewhere, so compare it with equals.
     */
    private String rtype;
    private String dateLine;
    /**
     * Null, not empty, when the list was never filled.
     */
    private List<CommentListBean> commentList;
    private List<WzAnswerBean> answer;
    private int replies;
    private int likeCount;
    private int shareCount;
    private boolean IsCollection;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getRtype() {
        return rtype;
    }

    public String getDateLine() {
        return dateLine;
    }

    public List<CommentListBean> getCommentList() {
        return commentList;
    }

    public List<WzAnswerBean> getAnswer() {
        return answer;
    }

    public int getReplies() {
        return replies;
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
