package com.dravovo.camerasdk.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * What the picker and the preview are given and give back (Bundle "extra_camerasdk_parameter"): the
 * chosen image paths or urls, the one to show first and how many may be chosen.
 */
public class CameraSdkParameterInfo implements Serializable {
    private ArrayList<String> image_list = new ArrayList<>();
    /**
     * Index into image_list of the image shown first; 0 unless set.
     */
    private int position;
    /**
     * At most 9 images may be chosen unless a caller sets another limit.
     */
    private int max_image = 9;

    public ArrayList<String> getImage_list() {
        return image_list;
    }

    public void setImage_list(ArrayList<String> image_list) {
        this.image_list = image_list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getMax_image() {
        return max_image;
    }

    public void setMax_image(int max_image) {
        this.max_image = max_image;
    }
}
