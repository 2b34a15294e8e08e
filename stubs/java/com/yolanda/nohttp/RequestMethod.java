// Stand-in for the NoHttp library's RequestMethod (com.yolanda.nohttp): the HTTP methods the app uses.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST, PUT, DELETE;

    /** True for the methods okhttp sends with a body. */
    public boolean allowsBody() {
        return this == POST || this == PUT;
    }
}
