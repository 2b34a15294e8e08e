/*
 * Read-only wrapper of one text string, the element type of WzDetailBean.answer.
 */
package com.app.bean.wz;

import java.io.Serializable;

public class WzAnswerBean implements Serializable {

    private String text;

    public String getText() {
        return text;
    }
}
