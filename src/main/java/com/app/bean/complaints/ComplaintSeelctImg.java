/*
 * Write-only image entry of a complaint request: an image string and its ext, set separately.
 */
package com.app.bean.complaints;

import java.io.Serializable;

public class ComplaintSeelctImg implements Serializable {

    private String image;
    private String ext;

    public void setImage(String image) {
        this.image = image;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
