/*
 * Read-only ID and title pair, used as the entries of BBsFormDetailBean.relative.
 */
package com.app.bean.bbs;

import java.io.Serializable;

public class BBsFormListBean implements Serializable {

    private int ID;
    private String title;

    public int getID() {
        return ID;
    }

    public String getTitle() {
        return title;
    }
}
