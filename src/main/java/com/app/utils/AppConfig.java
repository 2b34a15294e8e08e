package com.app.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.ThisAppApplication;
import com.app.bean.ad.AppAdvertEnum;
import com.app.http.HttpUrls;
import com.app.utils.common.FileUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: screen sizes, version, files, times, HTML for the web views, and opening the
 * screen that shows a target of an AppAdvertEnum type.
 */
public class AppConfig {

    /**
     * Screens are named by class name under this prefix. A moved or renamed activity is not caught
     * when compiling and fails with ActivityNotFoundException when started.
     */
    private static final String SCREEN = "com.app.ui.activity.";

    public static int getScreenWidth() {
        return ThisAppApplication.getInstance().getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Gives view the width afterWidth and the height that keeps a design of originalWidth by height
     * in proportion.
     */
    public static void setViewLayoutViewHeight(View view, int height, int originalWidth, int afterWidth) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Multiplying before dividing loses only the final fraction: 300 high in a 750-wide
        // design, shown 1080 wide, gives 432. An originalWidth of 0 throws ArithmeticException.
        int h = height * afterWidth / originalWidth;
        // A view that has not been added to a parent can have no LayoutParams yet.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(afterWidth, h);
        } else {
            lp.width = afterWidth;
            lp.height = h;
        }
        view.setLayoutParams(lp);
    }

    /** Strikes the text through (a former price). */
    public static void setTextViewCenterLine(TextView textView) {
        // setFlags replaces all the paint's flags, so anti-aliasing has to be given again and any
        // other flag set earlier is cleared.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    /** The installed versionName, "a.b.c". */
    public static String getVersionName() {
        Context context = ThisAppApplication.getInstance();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The last part of a path or URL. */
    public static String getFileName(String path) {
        // A path without '/' is returned whole, and a path ending in '/' gives "".
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The app's cache directory, ending in "/". */
    public static String getCache() {
        return ThisAppApplication.getInstance().getCacheDir().getAbsolutePath() + "/";
    }

    public static boolean deleteDirectory(String path) {
        return FileUtils.deleteDirectory(path);
    }

    /** Hands a downloaded APK to the package installer. */
    public static void Instanll(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
        // Needed because the intent is started from the application context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ThisAppApplication.getInstance().startActivity(intent);
    }

    /** Lets the user pick a video; the result comes back under AppConstant.SELECT_VIDEO. */
    public static void chooseVideo(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");
        activity.startActivityForResult(intent, AppConstant.SELECT_VIDEO);
    }

    public static int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The month, 1 to 12. */
    public static int getCurrentMoth() {
        // Calendar.MONTH counts from 0.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * Formats a server time ("yyyy-MM-ddTHH:mm:ss", or with a space for the T, fractions and zone
     * ignored) with pattern; a time in another form is returned as it is.
     */
    public static String getFormatTime(String time, String pattern) {
        // Fewer than 19 characters can't hold both the date and the time.
        if (time == null || time.length() < 19) {
            return time == null ? "" : time;
        }
        try {
            // Parsing and formatting both use the device's time zone, so the clock time is kept as
            // written.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
                    .parse(time.substring(0, 19).replace('T', ' '));
            return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
        } catch (ParseException e) {
            return time;
        }
    }

    /** Makes the content's image paths on the image host ("/...") whole URLs. */
    public static String getStringToImg(String html) {
        if (html == null) {
            return "";
        }
        // Only double-quoted src values that start with "/" are rewritten; whole URLs and
        // single-quoted attributes stay as they are.
        return html.replace("src=\"/", "src=\"" + HttpUrls.IMAGE_URL + "/");
    }

    /** Keeps the content's images within the web view's width. */
    public static String webViewImgAuto(String html) {
        return "<style>img{max-width:100%;height:auto;}</style>" + html;
    }

    /**
     * Opens the screen that shows a target of the given AppAdvertEnum type; param is its id, or
     * the address for a web target. From the welcome screen, which closes, the main screen is
     * opened under it so that going back lands there.
     */
    public static void startTypeActivity(int type, String param, Activity activity, boolean isWelCome) {
        Intent intent = new Intent();
        // A type without a case here opens nothing.
        switch (AppAdvertEnum.getEnum(type)) {
            case Web:
                intent.setClassName(activity, SCREEN + "web.MelneFenNlWebActivity");
                // A web target's param is its address, so it goes in as a string and the numeric
                // id step below leaves it alone.
                intent.putExtra("id", param);
                break;
            case News:
            case Video:
            case TopNews:
            case HotNews:
            case SharpNews:
            case Orange:
                intent.setClassName(activity, SCREEN + "main.NewsDetailActivty");
                break;
            case LineNews:
                intent.setClassName(activity, SCREEN + "main.NewsDetailActivty");
                // 3: the detail screen reads an online-news item from HttpUrls.Line
                intent.putExtra("type", 3);
                break;
            case Activity:
                intent.setClassName(activity, SCREEN + "activity.tourism.ActivityTourismDetailActivity");
                break;
            case BBS:
                intent.setClassName(activity, SCREEN + "bbs.BBsDetailActivity");
                break;
            case Politics:
                intent.setClassName(activity, SCREEN + "wz.WzDetailActivty");
                break;
            case Vote:
                intent.setClassName(activity, SCREEN + "activity.vote.ActivityVoteActivity");
                break;
            default:
                return;
        }
        // Other targets take their id as an int; a param that is not a number opens nothing.
        if (!intent.hasExtra("id")) {
            try {
                intent.putExtra("id", Integer.parseInt(param));
            } catch (NumberFormatException e) {
                return;
            }
        }
        if (isWelCome) {
            Intent main = new Intent().setClassName(activity, SCREEN + "MainActivity");
            // The main screen comes first in the array, so it lies beneath the target on the back
            // stack.
            activity.startActivities(new Intent[]{main, intent});
        } else {
            activity.startActivity(intent);
        }
    }
}
