/*
 * Recursive group whose items list holds more NewsMultiGroupBean objects, so a tree of any depth
 * can be read. Readers must treat items as a leaf when it is null (unset) or empty.
 */
package com.app.bean.column;

import java.io.Serializable;
import java.util.List;

public class NewsMultiGroupBean implements Serializable {

    private String title;
    private int type;
    private String param;
    private List<NewsMultiGroupBean> items;

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getParam() {
        return param;
    }

    public List<NewsMultiGroupBean> getItems() {
        return items;
    }
}
