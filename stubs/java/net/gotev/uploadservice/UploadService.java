// Stand-in for android-upload-service's net.gotev.uploadservice.UploadService: runs uploads on
// background threads (instead of in an Android service) and cancels them all on request.
package net.gotev.uploadservice;

import net.gotev.uploadservice.okhttp.OkHttpStack;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class UploadService {
    public static String NAMESPACE = "net.gotev";
    /** The stack for HTTP uploads. */
    public static OkHttpStack HTTP_STACK;

    private static final List<UploadTask> TASKS = new ArrayList<>();
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "UploadService");
            t.setDaemon(true);
            return t;
        }
    });

    /** One upload: runs on a background thread and stops early once cancelled. */
    public abstract static class UploadTask implements Runnable {
        protected volatile boolean cancelled;

        @Override
        public final void run() {
            try {
                upload();
            } finally {
                synchronized (TASKS) {
                    TASKS.remove(this);
                }
            }
        }

        protected abstract void upload();
    }

    public static void start(UploadTask task) {
        synchronized (TASKS) {
            TASKS.add(task);
        }
        EXECUTOR.execute(task);
    }

    public static void stopAllUploads() {
        synchronized (TASKS) {
            for (UploadTask task : TASKS) {
                task.cancelled = true;
            }
        }
    }
}
