/*
 * Read-only summary of one activity (ID, type, title, face) with getters only.
 * ActivitySignDetailBean and UserActivityListBean nest it as their activity field.
 */
package com.app.bean.activity;

import java.io.Serializable;

public class ActivityListBean implements Serializable {

    private int ID;
    private int type;
    private String title;
    private String face;

    public int getID() {
        return ID;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getFace() {
        return face;
    }
}
