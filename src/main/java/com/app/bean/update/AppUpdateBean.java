/*
 * Read-only update notice holding version, link and remark strings; the bean does not compare
 * version with anything itself.
 */
package com.app.bean.update;

import java.io.Serializable;

public class AppUpdateBean implements Serializable {

    private String version;
    private String link;
    private String remark;

    public String getVersion() {
        return version;
    }

    public String getLink() {
        return link;
    }

    public String getRemark() {
        return remark;
    }
}
