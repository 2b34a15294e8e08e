/*
 * Details of one vote page. Every field has a getter, but only votes and views also have setters,
 * so those two counters are the only fields the rest of the program can change in place;
 * everything else keeps the values it was filled with. Each entry in items is an
 * ActivityVoteItemBean that carries its own votes and view counters.
 */
package com.app.bean.activity.vote;

import java.io.Serializable;
import java.util.List;

public class ActivityVoteDetailBean implements Serializable {

    private int candidates;
    private int votes;
    private int views;
    private String endTime;
    private String startTime;
    private String remark;
    private String content;
    private String face;
    private String title;
    private String subtitle;
    private String shareLink;
    /**
     * getItems returns this list itself, so edits made through it change this bean.
     */
    private List<ActivityVoteItemBean> items;
    /**
     * Read through isIsCollection; false when unset.
     */
    private boolean IsCollection;
    private List<String> banners;
    /**
     * Read through isUserCanIn; false when unset.
     */
    private boolean userCanIn;

    public int getCandidates() {
        return candidates;
    }

    public int getVotes() {
        return votes;
    }

    public void setVotes(int votes) {
        this.votes = votes;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }

    public String getFace() {
        return face;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getShareLink() {
        return shareLink;
    }

    public List<ActivityVoteItemBean> getItems() {
        return items;
    }

    public boolean isIsCollection() {
        return IsCollection;
    }

    public List<String> getBanners() {
        return banners;
    }

    public boolean isUserCanIn() {
        return userCanIn;
    }
}
