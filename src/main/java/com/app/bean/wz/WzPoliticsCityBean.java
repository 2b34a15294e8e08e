/*
 * Read-only ID, Name and Description triple; the field names are capitalized while the getters use
 * the usual getName and getDescription.
 */
package com.app.bean.wz;

import java.io.Serializable;

public class WzPoliticsCityBean implements Serializable {

    private int ID;
    private String Name;
    private String Description;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public String getDescription() {
        return Description;
    }
}
