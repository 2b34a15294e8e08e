/*
 * Advert record whose banner and title can be replaced through setters, while type and param can
 * only be read.
 */
package com.app.bean.ad;

import java.io.Serializable;

public class AppAdvertBean implements Serializable {

    private String banner;
    private String title;
    private int type;
    /**
     * A string kept next to type; the bean does not check the two against each other.
     */
    private String param;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getParam() {
        return param;
    }
}
