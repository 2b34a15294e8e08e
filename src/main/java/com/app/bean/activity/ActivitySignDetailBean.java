/*
 * Read-only sign-up record that nests the ActivityListBean it belongs to and adds contact, tel,
 * people and amounts, with getters only.
 */
package com.app.bean.activity;

import java.io.Serializable;

public class ActivitySignDetailBean implements Serializable {

    private ActivityListBean activity;
    private String contact;
    private String tel;
    private double price;
    private int people;
    /**
     * Stored, not computed here from price and people, so nothing in the class keeps these values
     * consistent.
     */
    private double total;
    private String remark;

    public ActivityListBean getActivity() {
        return activity;
    }

    public String getContact() {
        return contact;
    }

    public String getTel() {
        return tel;
    }

    public double getPrice() {
        return price;
    }

    public int getPeople() {
        return people;
    }

    public double getTotal() {
        return total;
    }

    public String getRemark() {
        return remark;
    }
}
