// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: one social platform. There is no
// platform app here, so the account that signs in is the one named by the system property
// stub.sharesdk.user (none when unset: sign-in then fails); share sends the params given and
// fails when they hold nothing to share. Results go to the listener on the main thread.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    /**
     * A fixed 30 days (2,592,000,000 ms), whereas a real token's expiry is the one the platform
     * gives.
     */
    private static final long TOKEN_LIFE = 30L * 24 * 3600 * 1000;

    private final String mName;
    private final PlatformDb mDb;
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
        mDb = new PlatformDb(name);
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public boolean isAuthValid() {
        return mDb.getToken() != null && mDb.getExpiresTime() > System.currentTimeMillis();
    }

    /** Forgets the signed-in account. */
    public void removeAccount(boolean removeCookie) {
        // removeCookie is ignored here, whereas ShareSDK also clears the sign-in web cookies when
        // it is true.
        mDb.save(null, null, 0);
    }

    /** Signs in (when not yet signed in) and reports the account's user info. */
    public void showUser(String account) {
        final String user = System.getProperty("stub.sharesdk.user");
        if (user == null || user.length() == 0) {
            report(ACTION_USER_INFOR, null, new IllegalStateException(mName + ": no account signed in"));
            return;
        }
        if (!isAuthValid() || !user.equals(mDb.getUserId())) {
            mDb.save(UUID.randomUUID().toString().replace("-", ""), user, System.currentTimeMillis() + TOKEN_LIFE);
        }
        HashMap<String, Object> info = new HashMap<>();
        info.put("id", user);
        info.put("nickname", user);
        report(ACTION_USER_INFOR, info, null);
    }

    public void share(ShareParams params) {
        if (isEmpty(params.getText()) && isEmpty(params.getTitle()) && isEmpty(params.getImageUrl())) {
            report(ACTION_SHARE, null, new IllegalArgumentException(mName + ": nothing to share"));
            return;
        }
        HashMap<String, Object> res = new HashMap<>();
        res.put("title", params.getTitle());
        res.put("text", params.getText());
        res.put("url", params.getUrl());
        res.put("imageUrl", params.getImageUrl());
        report(ACTION_SHARE, res, null);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private void report(final int action, final HashMap<String, Object> res, final Throwable error) {
        final PlatformActionListener listener = mListener;
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(Platform.this, action, error);
                } else {
                    listener.onComplete(Platform.this, action, res);
                }
            }
        });
    }

    /** What one share sends: title, text, link and image. */
    public static class ShareParams {
        private String mTitle, mText, mUrl, mImageUrl;

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            mTitle = title;
        }

        public String getText() {
            return mText;
        }

        public void setText(String text) {
            mText = text;
        }

        public String getUrl() {
            return mUrl;
        }

        public void setUrl(String url) {
            mUrl = url;
        }

        public String getImageUrl() {
            return mImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            mImageUrl = imageUrl;
        }
    }
}
