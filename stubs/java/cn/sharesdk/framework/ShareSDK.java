// Stand-in for ShareSDK's cn.sharesdk.framework.ShareSDK (social share and third-party sign-in):
// keeps one Platform per platform name.
package cn.sharesdk.framework;

import android.content.Context;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ShareSDK {
    private static final List<String> NAMES = Arrays.asList("Wechat", "WechatMoments", "QQ", "QZone", "SinaWeibo");
    private static final HashMap<String, Platform> PLATFORMS = new HashMap<>();
    public static void initSDK(Context context) {
        // Nothing to set up: the stand-in has no app keys to load.
    }

    /** The platform of that name, or null for a platform the SDK does not have. */
    public static synchronized Platform getPlatform(String name) {
        if (!NAMES.contains(name)) {
            return null;
        }
        Platform platform = PLATFORMS.get(name);
        if (platform == null) {
            platform = new Platform(name);
            PLATFORMS.put(name, platform);
        }
        return platform;
    }
}
