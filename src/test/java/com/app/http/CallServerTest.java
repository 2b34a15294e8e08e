/*
 * Drives CallServer's request and download queues against StubServer under Robolectric, and checks
 * the results through a small recording listener. The first test queues a typed JSON request that
 * shows a loading dialog, plus a multipart upload. It settles the stub and then downloads the
 * uploaded file back by the name the upload returned, comparing the bytes. The second test covers
 * cancelling by sign, cancelling through the loading dialog, a 404 that parses to null, and a port
 * with nothing listening. setUp starts the stub before building the Activity that every queued
 * request is tied to.
 */
package com.app.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.app.bean.ad.AppAdvertBean;
import com.app.bean.update.AppUpdateBean;
import com.app.stub.StubServer;
import com.app.ui.activity.AppRequest;
import com.google.gson.reflect.TypeToken;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.rest.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallServerTest {
    /**
     * Keeps the last success and the last failure handed to it. onMain starts true and can only be
     * cleared by &=, so a single onSucceed call off the main looper makes it false for good.
     */
    static class Got<T> implements HttpListener<T> {
        Response<T> ok, failed;
        boolean onMain = true;

        public void onSucceed(int what, Response<T> r) {
            ok = r;
            onMain &= Looper.myLooper() == Looper.getMainLooper();
        }

        /**
         * The what code is ignored, so each request gets its own Got to tell results apart.
         */
        public void onFailed(int what, Response<T> r) {
            failed = r;
        }
    }

    private Activity activity;

    @Before
    public void setUp() {
        // Started before the Activity is built, so requests queued in the tests have a server to
        // reach.
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void parsedOnMainThreadUploadedAndDownloadedBack() throws Exception {
        AppRequest<List<AppAdvertBean>> ads = new AppRequest<>(HttpUrls.Ad + "Loading");
        // The TypeToken is what lets the body be parsed into a list of beans; gotAds.ok.get()
        // later returns that list.
        ads.setTypeToke(new TypeToken<List<AppAdvertBean>>() {});
        Got<List<AppAdvertBean>> gotAds = new Got<>();
        // The test expects a dialog to show at once for this call, as the next line asserts; the
        // upload below passes false as its last flag.
        CallServer.getRequestInstance().add(activity, HttpUrls.Req_WELCOMEAD, ads, gotAds, true, true);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // Five bytes are enough, because the download at the end must return exactly these bytes.
        File face = File.createTempFile("face", ".png");
        byte[] bytes = {1, 2, 3, 4, 5};
        Files.write(face.toPath(), bytes);
        AppRequest<List<String>> up = new AppRequest<>(HttpUrls.File, RequestMethod.POST);
        up.setTypeToke(new TypeToken<List<String>>() {});
        up.add("file", new FileBinary(face));
        Got<List<String>> gotUp = new Got<>();
        CallServer.getRequestInstance().add(activity, HttpUrls.Req_UploadFile, up, gotUp, true, false);
        // A single settle serves both queued requests before any result is checked.
        StubServer.settle();

        // The dialog opened for the advert request must be closed once its response is delivered.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(gotAds.onMain);
        // The first stub advert has the banner /ad/loading1.jpg, which shows the JSON was parsed
        // into beans and not only received.
        assertEquals("/ad/loading1.jpg", gotAds.ok.get().get(0).getBanner());
        assertEquals(200, gotUp.ok.responseCode());

        final List<Integer> progress = new ArrayList<>();
        final String[] done = new String[1];
        File dir = Files.createTempDirectory("down").toFile();
        // The download name comes from the upload's parsed response: its first string is appended
        // to IMAGE_URL, so the round trip passes only if the upload returned the stored name.
        CallServer.getDownloadInstance().add(1, NoHttp.createDownloadRequest(HttpUrls.IMAGE_URL
                + gotUp.ok.get().get(0), RequestMethod.GET, dir.getPath(), "face.png", false, true),
                new DownloadListener() {
                    public void onDownloadError(int what, Exception e) {
                    }

                    public void onStart(int what, boolean resume, long range, Headers h, long all) {
                    }

                    // Every progress value is recorded, but only the last is asserted, so
                    // intermediate steps may vary.
                    public void onProgress(int what, int p, long count) {
                        progress.add(p);
                    }

                    // The path goes into a one-element array because an anonymous class can only
                    // capture effectively final locals.
                    public void onFinish(int what, String path) {
                        done[0] = path;
                    }

                    public void onCancel(int what) {
                    }
                });
        StubServer.settle();
        // Progress must end at 100, and the file at the reported path must hold the five uploaded
        // bytes.
        assertEquals(100, (int) progress.get(progress.size() - 1));
        assertArrayEquals(bytes, Files.readAllBytes(new File(done[0]).toPath()));
    }

    @Test
    public void cancelledUnknownAndServerDown() {
        AppRequest<AppUpdateBean> bySign = new AppRequest<>(HttpUrls.Version);
        // This request is tagged with Req_Version and cancelled by that sign right after queueing,
        // before any settle, so neither of its callbacks may fire.
        bySign.setCancelSign(HttpUrls.Req_Version);
        Got<AppUpdateBean> gotSign = new Got<>();
        CallServer.getRequestInstance().add(activity, HttpUrls.Req_Version, bySign, gotSign, true, false);
        CallServer.getRequestInstance().cancelBySign(HttpUrls.Req_Version);
        Got<AppUpdateBean> gotBack = new Got<>();
        // A second request with the same what code but no sign is cancelled instead through the
        // loading dialog it opens.
        CallServer.getRequestInstance().add(activity, HttpUrls.Req_Version, new AppRequest<AppUpdateBean>(HttpUrls.Version),
                gotBack, true, true);
        Dialog loading = ShadowDialog.getLatestDialog();
        // Cancelling the dialog must cancel its request, so gotBack.ok stays null after settle.
        loading.cancel();
        // The stub has no such path, and the asserts expect the 404 to reach onSucceed with a null
        // parsed body rather than onFailed.
        AppRequest<AppUpdateBean> unknown = new AppRequest<>(HttpUrls.PRIMARY_URL + "/Nothing/7");
        unknown.setTypeToke(new TypeToken<AppUpdateBean>() {});
        Got<AppUpdateBean> gotUnknown = new Got<>();
        CallServer.getRequestInstance().add(activity, 7, unknown, gotUnknown, true, false);
        StubServer.settle();

        assertNull(gotSign.ok);
        assertNull(gotSign.failed);
        assertNull(gotBack.ok);
        assertFalse(loading.isShowing());
        assertEquals(404, gotUnknown.ok.responseCode());
        assertNull(gotUnknown.ok.get());

        Got<AppUpdateBean> gotDown = new Got<>();
        // Nothing listens on port 1: the server is down.
        CallServer.getRequestInstance().add(activity, HttpUrls.Req_Version, new AppRequest<AppUpdateBean>(
                HttpUrls.PRIMARY_URL + ":1/Version"), gotDown, true, false);
        StubServer.settle();
        // A failed connection reaches onFailed with response code 0.
        assertEquals(0, gotDown.failed.responseCode());
    }
}
