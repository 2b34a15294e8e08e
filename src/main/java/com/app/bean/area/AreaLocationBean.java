/*
 * Read-only wrapper of one address string, nested by ActivityDetailBean.
 */
package com.app.bean.area;

import java.io.Serializable;

public class AreaLocationBean implements Serializable {

    private String address;

    public String getAddress() {
        return address;
    }
}
