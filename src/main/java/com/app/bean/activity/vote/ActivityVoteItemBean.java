/*
 * One candidate in a vote list. All seven fields have getters, but only votes and view have
 * setters, so those two counters can be updated on the item itself.
 */
package com.app.bean.activity.vote;

import java.io.Serializable;

public class ActivityVoteItemBean implements Serializable {

    private int ID;
    private int number;
    private String title;
    private String face;
    private int votes;
    private int view;
    /**
     * An int rather than a boolean; the class gives no meaning to its values, and it is 0 when
     * unset.
     */
    private int canVote;

    public int getID() {
        return ID;
    }

    public int getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getFace() {
        return face;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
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
}
