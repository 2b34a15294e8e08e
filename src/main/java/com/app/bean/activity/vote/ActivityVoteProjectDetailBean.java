/*
 * Read-only detail of one vote entry, with its ranking, number, votes and banner images. Of its
 * twelve fields only view has a setter, so view is the one counter that can change after the bean
 * is filled.
 */
package com.app.bean.activity.vote;

import java.io.Serializable;
import java.util.List;

public class ActivityVoteProjectDetailBean implements Serializable {

    private String content;
    private int commentCount;
    private String title;
    private int ranking;
    private int number;
    private int votes;
    private String participant;
    private int view;
    /**
     * Same int form as ActivityVoteItemBean.canVote; 0 when unset.
     */
    private int canVote;
    /**
     * getBanner returns this list itself, not a copy.
     */
    private List<String> banner;
    private String face;
    private String shareLink;

    public String getContent() {
        return content;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public String getTitle() {
        return title;
    }

    public int getRanking() {
        return ranking;
    }

    public int getNumber() {
        return number;
    }

    public int getVotes() {
        return votes;
    }

    public String getParticipant() {
        return participant;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public int getCanVote() {
        return canVote;
    }

    public List<String> getBanner() {
        return banner;
    }

    public String getFace() {
        return face;
    }

    public String getShareLink() {
        return shareLink;
    }
}
