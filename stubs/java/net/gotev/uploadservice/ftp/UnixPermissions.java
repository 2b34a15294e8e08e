// Stand-in for android-upload-service's net.gotev.uploadservice.ftp.UnixPermissions: octal unix
// permissions such as "777", as given to SITE CHMOD.
package net.gotev.uploadservice.ftp;

public class UnixPermissions {
    private final String mOctal;

    public UnixPermissions(String octal) {
        if (!octal.matches("[0-7]{3}")) {
            throw new IllegalArgumentException("Permissions must be three octal digits: " + octal);
        }
        mOctal = octal;
    }

    @Override
    public String toString() {
        return mOctal;
    }
}
