/*
 * Boots the Robolectric application and checks the wiring it sets up at start: the application
 * singleton, NoHttp's context, the skin, the push id, the image loader and the upload service. It
 * then loads one image by a relative path into a view and reads it back as a cached file. Finally
 * it shows that file again through displayResource, each time waiting for the bitmap that is 8
 * pixels wide.
 */
package com.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.app.stub.StubServer;
import com.app.theme.SkinManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yolanda.nohttp.NoHttp;

import net.gotev.uploadservice.UploadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndLoadsImages() throws Exception {
        StubServer.start();
        ThisAppApplication app = (ThisAppApplication) RuntimeEnvironment.getApplication();
        assertSame(app, ThisAppApplication.getInstance());
        assertSame(app, NoHttp.getContext());
        assertFalse(SkinManager.getInstance().needChangeSkin());
        assertFalse(ThisAppApplication.getJpushId().isEmpty());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals("com.melnefen.srpytt", UploadService.NAMESPACE);
        assertNotNull(UploadService.HTTP_STACK);

        // A relative path comes from the image host (8x8, the placeholder is 32x32), then the disk cache.
        ImageView img = new ImageView(app);
        ThisAppApplication.downLoadImage("/news/1.png", img);
        waitForImage(img);
        File cached = ThisAppApplication.downLoadImage("/news/1.png");
        assertTrue(cached.isFile());

        // displayResource shows a local file as it is given.
        ImageView local = new ImageView(app);
        ThisAppApplication.displayResource("file://" + cached.getAbsolutePath(), local);
        waitForImage(local);
    }

    private static void waitForImage(ImageView img) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart (about five seconds), idling the main looper each
        // round so posted display callbacks run. It stops as soon as the bitmap is 8 wide, which
        // is the loaded image, not the 32-wide placeholder.
        for (int i = 0; i < 500 && width(img) != 8; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(8, width(img));
    }

    /**
     * Returns -1 when there is no drawable or it is not a bitmap.
     */
    private static int width(ImageView img) {
        return img.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() : -1;
    }
}
