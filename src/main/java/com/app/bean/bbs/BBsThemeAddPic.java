/*
 * Mutable picture slot that either marks an add button (addButton true) or holds a source_image
 * string. Nothing in the class stops both from being set.
 */
package com.app.bean.bbs;

import java.io.Serializable;

public class BBsThemeAddPic implements Serializable {

    private boolean addButton;
    private String source_image;

    public boolean isAddButton() {
        return addButton;
    }

    public void setAddButton(boolean addButton) {
        this.addButton = addButton;
    }

    public String getSource_image() {
        return source_image;
    }

    public void setSource_image(String source_image) {
        this.source_image = source_image;
    }
}
