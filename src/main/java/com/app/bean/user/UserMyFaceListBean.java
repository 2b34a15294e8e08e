/*
 * Read-only list entry with ID, type, title and an intime string, which is kept as text and not
 * parsed into a date here.
 */
package com.app.bean.user;

import java.io.Serializable;

public class UserMyFaceListBean implements Serializable {

    private int ID;
    private int type;
    private String title;
    private String intime;

    public int getID() {
        return ID;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getIntime() {
        return intime;
    }
}
