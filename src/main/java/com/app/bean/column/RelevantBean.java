/*
 * Read-only wrapper of one string, the element type of ColumnListBean.relevant.
 */
package com.app.bean.column;

import java.io.Serializable;

public class RelevantBean implements Serializable {

    private String relevant;

    public String getRelevant() {
        return relevant;
    }
}
