/*
 * Read-only entry pairing its own ID with a nested ActivityListBean, a people count and the
 * IsPayment flag, which is read through isIsPayment.
 */
package com.app.bean.activity;

import java.io.Serializable;

public class UserActivityListBean implements Serializable {

    private int ID;
    private ActivityListBean activity;
    private int people;
    private boolean IsPayment;

    public int getID() {
        return ID;
    }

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
