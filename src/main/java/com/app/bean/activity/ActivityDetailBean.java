/*
 * Read-only record of one activity's details. Every field has only a getter, so code outside the
 * class can read values but never set them, and any field not filled stays null, 0 or false. The
 * address is a nested AreaLocationBean, and the whole object is Serializable, so it can be passed
 * as one piece.
 */
package com.app.bean.activity;

import com.app.bean.area.AreaLocationBean;
import java.io.Serializable;
import java.util.List;

public class ActivityDetailBean implements Serializable {

    private List<String> banners;
    private String title;
    private String subtitle;
    private String link;
    private int joinCount;
    private int places;
    /**
     * Held as a double, like market, so arithmetic on these amounts can show binary rounding
     * error.
     */
    private double price;
    private double market;
    private AreaLocationBean address;
    private String deadline;
    private String startTime;
    private String content;
    private String remark;
    private boolean IsCollection;

    public List<String> getBanners() {
        return banners;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getLink() {
        return link;
    }

    public int getJoinCount() {
        return joinCount;
    }

    public int getPlaces() {
        return places;
    }

    public double getPrice() {
        return price;
    }

    public double getMarket() {
        return market;
    }

    public AreaLocationBean getAddress() {
        return address;
    }

    public String getDeadline() {
        return deadline;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getContent() {
        return content;
    }

    public String getRemark() {
        return remark;
    }

    public boolean isIsCollection() {
        return IsCollection;
    }
}
