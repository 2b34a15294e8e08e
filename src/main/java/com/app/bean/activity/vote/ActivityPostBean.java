/*
 * Write-only post request whose five fields are set one by one and never read inside the class.
 */
package com.app.bean.activity.vote;

import java.io.Serializable;
import java.util.List;

public class ActivityPostBean implements Serializable {

    private String content;
    private String participant;
    private String title;
    private int voteID;
    private List<String> banner;

    public void setContent(String content) {
        this.content = content;
    }

    public void setParticipant(String participant) {
        this.participant = participant;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVoteID(int voteID) {
        this.voteID = voteID;
    }

    /**
     * Keeps the caller's list itself, not a copy, so later changes to that list show up in this
     * bean.
     */
    public void setBanner(List<String> banner) {
        this.banner = banner;
    }
}
