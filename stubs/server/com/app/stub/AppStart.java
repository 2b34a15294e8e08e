package com.app.stub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.utils.sharepreferences.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (not a test; surefire runs it only when asked, see README "Start"): the stand-in
 * servers, then the app as a phone runs it, from the manifest's launcher intent. The main looper's
 * clock runs on a second at a time, so the app's own timers and answers move it on; a screen the app
 * starts is brought up in its turn. Each screen's shown texts are printed when it is left, and the
 * last screen's too, with a picture of it in target/app-start.png. By default the app has run on
 * this phone before (its guide was seen); -Dstart.firstRun=true starts it as newly installed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Application app = RuntimeEnvironment.getApplication();
        if (!Boolean.getBoolean("start.firstRun")) {
            SharedPreferencesUtil.getInstance().setFirstStartApp(true);
        }
        Activity screen = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        for (int quiet = 0; quiet < 8; quiet++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            StubServer.settle();
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                print(screen);
                screen = open(next);
                quiet = 0;
            }
        }
        print(screen);
        View decor = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("basedir", "."), "target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + png.getAbsolutePath());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity a = Robolectric.buildActivity(screen, intent).setup().get();
        StubServer.settle();
        return a;
    }

    private static void print(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("== " + screen.getClass().getSimpleName() + ":\n" + String.join(" | ", texts));
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            collect(((ViewGroup) v).getChildAt(i), texts);
        }
    }
}
