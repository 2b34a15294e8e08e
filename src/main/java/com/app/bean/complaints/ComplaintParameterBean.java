/*
 * Mutable ID and name pair with a getter and a setter for each, so callers can build entries
 * themselves as well as read them.
 */
package com.app.bean.complaints;

import java.io.Serializable;

public class ComplaintParameterBean implements Serializable {

    private int ID;
    private String name;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
