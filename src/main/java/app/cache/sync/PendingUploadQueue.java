/*
 * Queues reports as JSON {type, data} objects and mirrors the whole queue to a file after each
 * change. attach must run before any change is saved, and flush uploads everything on one
 * background thread, putting the batch back if the upload reports failure.
 */
package app.cache.sync;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.impl.transport.log.Logger;
import app.net.api.http.ReportService;

/** The reports waiting for upload, kept in a file of the app so that they outlive the process. */
public class PendingUploadQueue {

    private static final PendingUploadQueue INSTANCE = new PendingUploadQueue();

    /**
     * A single thread means flushes run one after another, never two uploads at once.
     */
    private final ExecutorService uploader = Executors.newSingleThreadExecutor();
    private JSONArray items = new JSONArray();
    /**
     * The file stays null until attach runs; until then save writes nothing and the queue lives
     * only in memory.
     */
    private File file;

    public static PendingUploadQueue getInstance() {
        return INSTANCE;
    }

    /** Reads what an earlier run left in the queue. */
    public synchronized void attach(Context context) {
        file = new File(context.getFilesDir(), "pending_uploads.json");
        try {
            if (file.exists()) {
                // Saved entries are appended after any items added before attach, so repeated
                // calls to attach append the file's contents again.
                JSONArray saved = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (int i = 0; i < saved.length(); i++) {
                    items.put(saved.get(i));
                }
            }
        } catch (Exception e) {
            // A file that cannot be read or parsed is logged, and the queue goes on with what it
            // already holds.
            Logger.e("PendingUploadQueue", "read " + e);
        }
    }

    public synchronized void add(String type, String json) {
        try {
            // json must be the text of a JSON object; otherwise the exception is logged and the
            // item is dropped.
            items.put(new JSONObject().put("type", type).put("data", new JSONObject(json)));
            // The whole file is rewritten on every add.
            save();
        } catch (Exception e) {
            Logger.e("PendingUploadQueue", "add " + e);
        }
    }

    public void add(String type, Map<String, Object> data) {
        add(type, new JSONObject(data).toString());
    }

    public void offer(String type, String json) {
        add(type, json);
    }

    public synchronized int getSize() {
        return items.length();
    }

    public void drain() {
        flush();
    }

    /** Uploads all that waits, in one request; what the server does not take stays. */
    public void flush() {
        uploader.execute(() -> {
            JSONArray batch;
            synchronized (this) {
                if (items.length() == 0) {
                    return;
                }
                // The batch is swapped out under the lock, so items added during the upload land
                // in a fresh array and are not sent in this request.
                batch = items;
                items = new JSONArray();
            }
            // The upload is all or nothing: on false the entire batch returns, placed ahead of the
            // items added meanwhile, which keeps their order.
            if (!ReportService.getInstance().upload(batch.toString())) {
                synchronized (this) {
                    for (int i = 0; i < items.length(); i++) {
                        batch.put(items.opt(i));
                    }
                    items = batch;
                }
            }
            // After a successful upload this leaves only the items added during it in the file.
            synchronized (this) {
                save();
            }
        });
    }

    /**
     * Callers hold the lock, so items cannot change while it is being written.
     */
    private void save() {
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(items.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            Logger.e("PendingUploadQueue", "save " + e);
        }
    }
}
