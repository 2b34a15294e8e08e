/*
 * Keeps the app's login, city and first-start values in one private SharedPreferences file,
 * reached through a lazily created singleton. Each getter or setter fetches the file anew from the
 * application and reads or writes a single key. When a key was never written, string reads fall
 * back to an empty string and boolean reads to false, so a fresh install reads as logged out with
 * no token. Writes use apply(), so a later read in the same process already sees the new value
 * while the disk write finishes in the background.
 */
package com.app.utils.sharepreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.ThisAppApplication;

/**
 * The app's settings kept in one SharedPreferences file: the login (token, state, name, remembered
 * password, face, nick), the chosen cities and the first-start flags.
 */
public class SharedPreferencesUtil {

    /**
     * Stored values are found by this file name and by the key strings below; renaming any of them
     * makes the old value unreadable, and its getter then returns the default.
     */
    private static final String NAME = "melnefen_config";
    private static final String TOKEN = "token";
    private static final String IS_LOGIN = "is_login";
    private static final String USER_NAME = "user_name";
    private static final String PASSWD = "passwd";
    private static final String SAVE_PASSWD = "save_passwd";
    private static final String USER_FACE = "user_face";
    private static final String USER_NICK = "user_nick";
    private static final String CITY_ID = "city_id";
    private static final String CITY_NAME = "city_name";
    private static final String BBS_CITY_ID = "bbs_city_id";
    private static final String BBS_CITY_NAME = "bbs_city_name";
    private static final String FIRST_START_APP = "first_start_app";
    private static final String FIRST_LOCATION = "first_location";

    private static SharedPreferencesUtil mInstance;

    /**
     * Synchronized so that two threads making the first call at the same time still share one
     * instance.
     */
    public static synchronized SharedPreferencesUtil getInstance() {
        if (mInstance == null) {
            mInstance = new SharedPreferencesUtil();
        }
        return mInstance;
    }

    /** Looked up on each use, so it always belongs to the running application. */
    private SharedPreferences getPreferences() {
        return ThisAppApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    private String getString(String key) {
        // An unset key gives "" rather than null; for example, getToken() right after loginOut()
        // returns "", so callers test for emptiness.
        return getPreferences().getString(key, "");
    }

    private void putString(String key, String value) {
        getPreferences().edit().putString(key, value).apply();
    }

    private void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }

    /** Drops the login (token, state, face, nick); the user name and remembered password stay. */
    public void loginOut() {
        // All four changes go into one editor and one apply(), so no reader sees the token gone
        // while the login flag is still true. The user name, password, remember flag, cities and
        // first-start flags are kept.
        getPreferences().edit().remove(TOKEN).remove(USER_FACE).remove(USER_NICK)
                .putBoolean(IS_LOGIN, false).apply();
    }

    public String getToken() {
        return getString(TOKEN);
    }

    public void setToken(String token) {
        putString(TOKEN, token);
    }

    public boolean getIsLogin() {
        return getPreferences().getBoolean(IS_LOGIN, false);
    }

    public void setIsLogin(boolean isLogin) {
        putBoolean(IS_LOGIN, isLogin);
    }

    public String getUserName() {
        return getString(USER_NAME);
    }

    public void setUserName(String userName) {
        putString(USER_NAME, userName);
    }

    public String getPasswd() {
        return getString(PASSWD);
    }

    public void setPasswd(String passwd) {
        putString(PASSWD, passwd);
    }

    /** Whether the login screen remembers the password. */
    public boolean getSavePasswd() {
        return getPreferences().getBoolean(SAVE_PASSWD, false);
    }

    public void setSavePasswd(boolean savePasswd) {
        putBoolean(SAVE_PASSWD, savePasswd);
    }

    public String getUserFace() {
        return getString(USER_FACE);
    }

    public void setUserFace(String userFace) {
        putString(USER_FACE, userFace);
    }

    public String getUserNick() {
        return getString(USER_NICK);
    }

    public void setUserNick(String userNick) {
        putString(USER_NICK, userNick);
    }

    public String getCityId() {
        return getString(CITY_ID);
    }

    public void setCityId(String cityId) {
        putString(CITY_ID, cityId);
    }

    public void setCityName(String cityName) {
        putString(CITY_NAME, cityName);
    }

    public int getBbsCityId() {
        // BBS_CITY_ID is kept as an int, unlike CITY_ID, which is a string; reading it with
        // getString would throw ClassCastException. It reads 0 until first set.
        return getPreferences().getInt(BBS_CITY_ID, 0);
    }

    public void setBbsCityId(int bbsCityId) {
        getPreferences().edit().putInt(BBS_CITY_ID, bbsCityId).apply();
    }

    public String getBbsCityName() {
        return getString(BBS_CITY_NAME);
    }

    public void setBbsCityName(String bbsCityName) {
        putString(BBS_CITY_NAME, bbsCityName);
    }

    /** false until the guide has been shown once: the welcome screen then shows the guide. */
    public boolean getFirstStartApp() {
        return getPreferences().getBoolean(FIRST_START_APP, false);
    }

    public void setFirstStartApp(boolean firstStartApp) {
        putBoolean(FIRST_START_APP, firstStartApp);
    }

    /** false until the first located city has been saved; later locations ask before switching. */
    public boolean getFirstLocation() {
        return getPreferences().getBoolean(FIRST_LOCATION, false);
    }

    public void setFirstLoaction(boolean firstLocation) {
        // Writes the flag that getFirstLocation() reads.
        putBoolean(FIRST_LOCATION, firstLocation);
    }
}
