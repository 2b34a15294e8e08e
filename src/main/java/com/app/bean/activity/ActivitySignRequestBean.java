/*
 * Write-only sign-up request. Callers fill it through setters and nothing in the class reads the
 * fields back, so the values are only read by whatever serializes or reflects over the object.
 */
package com.app.bean.activity;

import java.io.Serializable;

public class ActivitySignRequestBean implements Serializable {

    private String contact;
    private int people;
    private String remark;
    private String tel;
    private int targetID;

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setPeople(int people) {
        this.people = people;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTargetID(int targetID) {
        this.targetID = targetID;
    }
}
