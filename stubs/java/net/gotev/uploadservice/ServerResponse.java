// Stand-in for android-upload-service's net.gotev.uploadservice.ServerResponse: the server's
// last reply to an upload (for FTP, its reply code and text).
package net.gotev.uploadservice;

public class ServerResponse {
    private final int mCode;
    private final String mBody;

    /**
     * The body is kept as text here, while the library's ServerResponse holds it as bytes along
     * with the headers.
     */
    public ServerResponse(int code, String body) {
        mCode = code;
        mBody = body;
    }

    public int getHttpCode() {
        return mCode;
    }

    public String getBodyAsString() {
        return mBody;
    }
}
