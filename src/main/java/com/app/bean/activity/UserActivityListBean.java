package com.app.bean.activity;

import java.io.Serializable;

public class UserActivityListBean implements Serializable {

    private ActivityListBean activity;
    private int people;
    private boolean IsPayment;

    public ActivityListBean getActivity() {
        return activity;
    }

    public int getPeople() {
        return people;
    }

    public boolean isIsPayment() {
        return IsPayment;
    }
}
