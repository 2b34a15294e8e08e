/*
 * Write-only comment request holding content and the subjectID it targets. Both are set by callers
 * and never read here.
 */
package com.app.bean.bbs;

import java.io.Serializable;

public class BBsCommentRequest implements Serializable {

    private String content;
    private int subjectID;

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubjectID(int subjectID) {
        this.subjectID = subjectID;
    }
}
