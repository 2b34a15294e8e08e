/*
 * Read-only message with content plus a type and a param string whose meaning the bean leaves to
 * its readers.
 */
package com.app.bean.user;

import java.io.Serializable;

public class UserMessageBean implements Serializable {

    private int type;
    private String param;
    private String content;

    public int getType() {
        return type;
    }

    public String getParam() {
        return param;
    }

    public String getContent() {
        return content;
    }
}
