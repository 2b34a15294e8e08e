// Stand-in for android-upload-service's net.gotev.uploadservice.okhttp.OkHttpStack: the OkHttp
// client HTTP uploads would go through (the app makes only FTP uploads).
package net.gotev.uploadservice.okhttp;

import okhttp3.OkHttpClient;

/**
 * Only keeps the client; the library's stack also opens requests.
 */
public class OkHttpStack {
    private final OkHttpClient mClient;

    public OkHttpStack(OkHttpClient client) {
        mClient = client;
    }
}
