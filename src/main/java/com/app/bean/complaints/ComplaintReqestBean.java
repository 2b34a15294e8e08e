/*
 * Write-only complaint request. Callers fill its thirteen fields through setters and the class
 * never reads them, so the whole object is the payload. Int ids such as areaid, departmentid and
 * industryid stay 0 when not set, and nothing here checks that content or tel were given.
 */
package com.app.bean.complaints;

import java.io.Serializable;
import java.util.List;

public class ComplaintReqestBean implements Serializable {

    private int app;
    private int areaid;
    private String content;
    private int departmentid;
    private String email;
    private int industryid;
    private String name;
    private String qq;
    private int questionType;
    private String tel;
    private String title;
    /**
     * Each entry is a ComplaintSeelctImg holding image and ext strings. setImages keeps the given
     * list itself rather than a copy, so later edits to that list show here.
     */
    private List<ComplaintSeelctImg> images;
    private String videourl;

    public void setApp(int app) {
        this.app = app;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDepartmentid(int departmentid) {
        this.departmentid = departmentid;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setIndustryid(int industryid) {
        this.industryid = industryid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setQuestionType(int questionType) {
        this.questionType = questionType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImages(List<ComplaintSeelctImg> images) {
        this.images = images;
    }

    public void setVideourl(String videourl) {
        this.videourl = videourl;
    }
}
