/*
 * Robolectric tests of the settings screen's version check and its share sheet, run against
 * StubServer. setUp resets the stub and opens UserSettingActivity. checkUpdate can add a newer
 * version to the "versions" list; it then taps the version entry, settles and returns the latest
 * alert dialog. apk() gives the path where a download is expected. Tests then read dialog buttons,
 * toasts and the install intent started on the application.
 */
package com.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;

import com.app.ThisAppApplication;
import com.app.stub.StubServer;
import com.app.ui.activity.user.UserSettingActivity;
import com.app.utils.AppConstant;
import com.google.gson.JsonObject;
import com.melnefen.basett.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndShareTest {
    /**
     * Rebuilt in setUp for every test, after the stub reset, so each test starts from the stored
     * data.
     */
    private UserSettingActivity mScreen;

    @Before
    public void setUp() {
        StubServer.start();
        StubServer.reset();
        mScreen = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
    }

    private AlertDialog checkUpdate(String v) {
        // With null nothing is added and the check runs against the store as it stands, for
        // example after entries were removed.
        if (v != null) {
            JsonObject o = new JsonObject();
            o.addProperty("version", v);
            o.addProperty("remark", "修复已知问题");
            // The link's file name is the one apk(v) builds, so the install and deletion checks
            // look where the download lands.
            o.addProperty("link", "http://img.portal.example/app/basett-" + v + ".apk");
            StubServer.store().list("versions").add(o);
        }
        mScreen.findViewById(R.id.user_setting_version_click_id).performClick();
        StubServer.settle();
        // Returns null when the check showed no dialog.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static File apk(String v) {
        return new File(AppConstant.FILE_SAVEPATH + "/basett-" + v + ".apk");
    }

    @Test
    public void failedCheckToastsItsError() {
        // Removing the first stored version makes the check fail; the toast carries the HTTP
        // status, here 404.
        StubServer.store().list("versions").remove(0);
        checkUpdate(null);
        assertEquals("请求失败（404）", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void optionalUpdateDownloadsAndInstallsASignedPackage() {
        AlertDialog d = checkUpdate("1.1.7");
        // The title shows the seeded version with a V prefix; this screen reports V1.1.6 as the
        // installed version.
        assertEquals("新版本：V1.1.7", shadowOf(d).getTitle());
        // The download has the installed app's name and signature.
        ShadowPackageManager pm = shadowOf(mScreen.getPackageManager());
        // The installed package and the archive get the same signature and package name; the
        // forced-update test registers no archive, so its download is refused.
        Signature[] sig = {new Signature("0102")};
        pm.getInternalMutablePackageInfo(mScreen.getPackageName()).signatures = sig;
        PackageInfo archive = new PackageInfo();
        archive.packageName = mScreen.getPackageName();
        archive.signatures = sig;
        pm.setPackageArchiveInfo(apk("1.1.7").getAbsolutePath(), archive);

        // In this dialog the negative button starts the download; settle lets it finish before the
        // checks.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StubServer.settle();
        assertFalse(d.isShowing());
        // The install intent is started on the application object, not on the settings activity.
        Intent install = shadowOf(ThisAppApplication.getInstance()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(apk("1.1.7").getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void forcedUpdateCannotBeSkippedAndAForeignPackageIsRefused() {
        AlertDialog d = checkUpdate("2.0.0");
        // For 2.0.0 the positive button offers "关闭程序" instead of a way to skip.
        assertEquals("关闭程序", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StubServer.settle();
        // Still on screen after its button; the unsigned download is deleted, never installed.
        assertTrue(d.getWindow().getDecorView().isAttachedToWindow());
        assertEquals("更新文件损坏！", ShadowToast.getTextOfLatestToast());
        assertFalse(apk("2.0.0").exists());
        assertNull(shadowOf(ThisAppApplication.getInstance()).getNextStartedActivity());
        // A download that fails on the network closes its progress dialog and says so.
        StubServer.stop();
        try {
            d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            StubServer.settle();
        } finally {
            StubServer.start();
        }
        // The latest dialog here is the download progress dialog, which must be closed after the
        // failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("更新下载失败！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void everyShareButtonSharesThroughTheSdk() {
        int[] buttons = {R.id.shared_wx_id, R.id.shared_whatfriend_id, R.id.shared_qq_id, R.id.shared_qqzone_id,
                R.id.shared_xl_id};
        for (int id : buttons) {
            // Toasts are reset each time, so the success toast checked below comes from this
            // button alone.
            ShadowToast.reset();
            // The sheet is opened with all four arguments null; every share still ends in the
            // success toast.
            mScreen.sharedShowDialog(null, null, null, null);
            shadowOf(Looper.getMainLooper()).idle();
            mScreen.getSupportFragmentManager().findFragmentByTag("shared").getView().findViewById(id).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // After a share button the "shared" fragment is removed, so the next loop iteration
            // opens a fresh one.
            assertNull(mScreen.getSupportFragmentManager().findFragmentByTag("shared"));
            assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        }
    }
}
