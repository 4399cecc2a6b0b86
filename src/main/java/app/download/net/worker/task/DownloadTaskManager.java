/*
 * Downloads one file per task on a single background thread, so queued tasks run one after another
 * in the order they were enqueued. Each run shows a notification keyed by the task's URL and
 * streams the HTTP body into the cache folder under the task's file name. It updates progress in
 * whole percents and, on success, hands the file to the notifier. Any failure is logged and the
 * notification is removed.
 */
package app.download.net.worker.task;

import android.content.Context;

import com.yh.zjgwjh.vivo.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.impl.transport.log.Logger;
import app.notify.util.download.progress.DownloadNotifier;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files one after another into the app's cache folder (lent to a viewer through VIVOFileProvider), with a
 * progress notification.
 */
public class DownloadTaskManager {
    /**
     * Built on the first getInstance call from the context given then; contexts passed on later
     * calls are ignored.
     */
    public static DownloadTaskManager instance;

    public final Context context;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final OkHttpClient client = new OkHttpClient();

    public static class DownloadTask {
        public final String url;
        public String fileName;
        public String mimeType;

        public DownloadTask(String url) {
            this.url = url;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setMimeType(String mimeType) {
            this.mimeType = mimeType;
        }
    }

    public DownloadTaskManager(Context context) {
        // Keeps the application context, so the long-lived instance does not hold on to the
        // activity that created it.
        this.context = context.getApplicationContext();
    }

    public static synchronized DownloadTaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadTaskManager(context);
        }
        return instance;
    }

    public void enqueue(final DownloadTask task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                download(task);
            }
        });
    }

    public void download(DownloadTask task) {
        DownloadNotifier notifier = DownloadNotifier.getInstance(context);
        notifier.show(task.fileName, task.url, task.url, R.drawable.afz, 1);
        File file = new File(context.getCacheDir(), task.fileName);
        // try-with-resources closes the response, and with it its body, whether the download
        // succeeds or fails.
        try (Response response = client.newCall(new Request.Builder().url(task.url).get().build()).execute()) {
            ResponseBody body = response.body();
            // A non-2xx status or a missing body becomes an IOException, so the catch below
            // removes the notification.
            if (!response.isSuccessful() || body == null) {
                throw new java.io.IOException("HTTP " + response.code());
            }
            long total = body.contentLength();
            long done = 0;
            int shown = -1;
            byte[] buffer = new byte[8192];
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    // Percent of bytes so far: for example, 4096 of 10000 bytes gives 40. With an
                    // unknown length, where contentLength returns -1, it stays 0 the whole time.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    // Posts only when the whole percent changes, not on every 8 KB read.
                    if (progress != shown) {
                        shown = progress;
                        notifier.updateProgress(progress, task.url);
                    }
                }
            }
            notifier.setFinished(file, task.url);
        } catch (Exception e) {
            Logger.e("DownloadTaskManager", "download failed: " + task.url + " " + e);
            notifier.remove(task.url);
        }
    }
}
