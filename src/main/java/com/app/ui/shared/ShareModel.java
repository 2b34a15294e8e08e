/*
 * A plain holder of the four strings of one share. ShareUtil.initShareParams reads each field into
 * the ShareSDK share parameters, so they must be set before that call.
 */
package com.app.ui.shared;

/**
 * What one share sends: title, text, link and image.
 */
public class ShareModel {
    private String title;
    private String text;
    private String url;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
