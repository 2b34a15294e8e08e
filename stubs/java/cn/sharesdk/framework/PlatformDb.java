// Stand-in for ShareSDK's cn.sharesdk.framework.PlatformDb: the account a platform signed in
// (token, user id, expiry) under the platform's name.
package cn.sharesdk.framework;

public class PlatformDb {
    private final String mPlatformName;
    private String mToken;
    private String mUserId;
    private long mExpiresTime;

    PlatformDb(String platformName) {
        mPlatformName = platformName;
    }

    void save(String token, String userId, long expiresTime) {
        mToken = token;
        mUserId = userId;
        mExpiresTime = expiresTime;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    /** The platform's name ("QQ", "Wechat", "SinaWeibo"...), spelled as the SDK spells it. */
    public String getPlatformNname() {
        return mPlatformName;
    }

    /** When the token expires, in milliseconds since the epoch. */
    public long getExpiresTime() {
        return mExpiresTime;
    }
}
