// Stand-in for the NoHttp library's Headers (com.yolanda.nohttp): what the answer's head tells; the app
// needs only its status.
package com.yolanda.nohttp;

/**
 * Holds only the status code, while the library's Headers also carries the header fields.
 */
public class Headers {
    private final int mResponseCode;

    public Headers(int responseCode) {
        mResponseCode = responseCode;
    }

    public int getResponseCode() {
        return mResponseCode;
    }
}
