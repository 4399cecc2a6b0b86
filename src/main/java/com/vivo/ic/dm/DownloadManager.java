/*
 * Runs HTTP downloads on the HandlerThreadManager executor and records each in a SQLite table
 * named downloads, one row per task keyed by its _id. start inserts a pending row and calls run,
 * which claims the id in mRunning and hands download to the executor. download streams into the
 * target file and reports through update and finish, which write the row and tell listeners. pause
 * and cancel work by removing the id from mRunning, which the copy loop checks between buffers.
 * init must be called first; before it, start returns -1 and queries return an empty list.
 */
package com.vivo.ic.dm;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.base.impl.transport.log.Logger;
import com.vivo.ic.dm.config.ConfigManager;
import com.vivo.ic.dm.config.ConnectivityProbe;
import com.vivo.ic.dm.network.HttpClientProvider;
import com.vivo.ic.dm.thread.HandlerThreadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Downloads files over HTTP on the shared executor, keeps each task in a small database, and can pause,
 * resume (with a Range request) and cancel them. Listeners hear progress and status changes.
 */
public class DownloadManager {
    private static final String TAG = "DownloadManager";
    private static final String TABLE = "downloads";
    private static final String[] COLUMNS = {"_id", "uri", "hint", "file_name", "package", "status",
            "current_bytes", "total_bytes", "last_mod"};
    private static DownloadManager sInstance;

    private Context mContext;
    private SQLiteOpenHelper mDb;
    /**
     * Holds an id while a worker is meant to run it; the worker checks it between reads, so
     * removing the entry is how pause and cancel stop a download, and putIfAbsent in run keeps one
     * worker per id.
     */
    private final Map<Long, Boolean> mRunning = new ConcurrentHashMap<>();
    /**
     * Maps each id to the token object of its latest run; a worker whose token is no longer the
     * mapped one stops without writing, and finish ignores it.
     */
    private final Map<Long, Object> mWorkers = new ConcurrentHashMap<>();
    /**
     * Copy-on-write, so listeners can be added or removed while a worker thread is iterating over
     * them.
     */
    private final List<DownloadListener> mListeners = new CopyOnWriteArrayList<>();

    public static synchronized DownloadManager getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadManager();
        }
        return sInstance;
    }

    /**
     * Only the first call takes effect; later calls return at once. The application context is
     * kept so no Activity is held, and the helper creates the table on the first
     * getWritableDatabase or getReadableDatabase call, not here.
     */
    public synchronized void init(Context context) {
        if (mContext != null) {
            return;
        }
        mContext = context.getApplicationContext();
        ConfigManager.getInstance().init(mContext);
        mDb = new SQLiteOpenHelper(mContext, "vivo_downloads.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, uri TEXT, hint TEXT,"
                        + " file_name TEXT, package TEXT, status INTEGER, current_bytes INTEGER, total_bytes INTEGER,"
                        + " last_mod INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public boolean isInit() {
        return mContext != null;
    }

    public void addDownloadListener(DownloadListener listener) {
        // A listener already in the list is not added twice, so it is told of each event once.
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeDownloadListener(DownloadListener listener) {
        mListeners.remove(listener);
    }

    /** Starts a download; values hold Downloads.Column.URI, FILE_NAME_HINT and PACKAGE_NAME. Returns its id. */
    public long start(ContentValues values) {
        if (!isInit()) {
            return -1;
        }
        String hint = values.getAsString(Downloads.Column.FILE_NAME_HINT);
        String uri = values.getAsString(Downloads.Column.URI);
        // An absolute hint is used as the path, e.g. /sdcard/x.apk; a relative hint such as a.apk
        // goes under the cache dir; with no hint the uri's hash code names the file.
        File file = hint != null && new File(hint).isAbsolute() ? new File(hint)
                : new File(mContext.getCacheDir(), hint == null ? String.valueOf(uri.hashCode()) : hint);
        ContentValues row = new ContentValues();
        row.put("uri", uri);
        row.put("hint", hint);
        row.put("file_name", file.getPath());
        row.put("package", values.getAsString(Downloads.Column.PACKAGE_NAME));
        row.put("status", Downloads.Impl.STATUS_PENDING);
        row.put("current_bytes", 0L);
        row.put("total_bytes", -1L);
        row.put("last_mod", System.currentTimeMillis());
        long id = mDb.getWritableDatabase().insert(TABLE, null, row);
        // Any file already at the path is removed, because download resumes from the file's
        // length; this makes a new task start from byte zero.
        file.delete();
        run(id);
        return id;
    }

    public void pause(long id) {
        // If the id was not running there is no worker to notice, so the row is marked paused
        // here; if it was running, removing it makes the copy loop record the pause with its byte
        // count.
        if (mRunning.remove(id) == null) {
            update(id, Downloads.Impl.STATUS_PAUSED_BY_APP, -1, -1);
        }
    }

    public void resume(long id) {
        DownloadInfo info = query(id);
        // A finished download is not restarted; paused, waiting and failed ones are, resuming from
        // the bytes already in the file.
        if (info != null && !Downloads.Impl.isStatusSuccess(info.status)) {
            run(id);
        }
    }

    /** Stops the task and forgets it; a finished file stays where it is. */
    public void cancel(long id) {
        // Removing the running mark makes an active worker stop at its next buffer; with the row
        // deleted, that worker's update finds nothing and no listener is told.
        mRunning.remove(id);
        if (isInit()) {
            mDb.getWritableDatabase().delete(TABLE, "_id = ?", new String[]{String.valueOf(id)});
        }
    }

    public List<DownloadInfo> queryDownloads(String packageName, String[] uris, String sortOrder) {
        List<DownloadInfo> result = new ArrayList<>();
        if (!isInit()) {
            return result;
        }
        List<String> args = new ArrayList<>();
        // 1 = 1 lets each filter be appended with AND whatever came before; e.g. a package and
        // three uris give 1 = 1 AND package = ? AND uri IN (?, ?, ?) with four bound args.
        StringBuilder where = new StringBuilder("1 = 1");
        if (packageName != null) {
            where.append(" AND package = ?");
            args.add(packageName);
        }
        if (uris != null && uris.length > 0) {
            where.append(" AND uri IN (?");
            for (int i = 1; i < uris.length; i++) {
                where.append(", ?");
            }
            where.append(')');
            for (String uri : uris) {
                args.add(uri);
            }
        }
        try (Cursor cursor = mDb.getReadableDatabase().query(TABLE, COLUMNS, where.toString(),
                args.toArray(new String[0]), null, null, sortOrder == null ? "_id ASC" : sortOrder)) {
            while (cursor.moveToNext()) {
                DownloadInfo info = new DownloadInfo();
                // Column indexes follow the order of COLUMNS.
                info.id = cursor.getLong(0);
                info.uri = cursor.getString(1);
                info.hint = cursor.getString(2);
                info.fileName = cursor.getString(3);
                info.packageName = cursor.getString(4);
                info.status = cursor.getInt(5);
                info.currentBytes = cursor.getLong(6);
                info.totalBytes = cursor.getLong(7);
                info.lastMod = cursor.getLong(8);
                result.add(info);
            }
        }
        return result;
    }

    private DownloadInfo query(long id) {
        // Loads every row and scans for the id, so each status change reads the whole table.
        for (DownloadInfo info : queryDownloads(null, null, null)) {
            if (info.id == id) {
                return info;
            }
        }
        return null;
    }

    private DownloadInfo update(long id, int status, long current, long total) {
        ContentValues row = new ContentValues();
        row.put("status", status);
        // A negative current or total leaves that column as it is; status and last_mod are always
        // written.
        if (current >= 0) {
            row.put("current_bytes", current);
        }
        if (total >= 0) {
            row.put("total_bytes", total);
        }
        row.put("last_mod", System.currentTimeMillis());
        mDb.getWritableDatabase().update(TABLE, row, "_id = ?", new String[]{String.valueOf(id)});
        // The row is read back after the write so listeners get the stored values; a deleted row
        // gives null and no notification.
        DownloadInfo info = query(id);
        if (info != null) {
            for (DownloadListener listener : mListeners) {
                listener.onDownloadStatusChanged(info, status);
            }
        }
        return info;
    }

    private void run(final long id) {
        // A second run for an id that is already running returns here, so repeated resume calls
        // start no second worker.
        if (mRunning.putIfAbsent(id, Boolean.TRUE) != null) {
            return;
        }
        // A fresh token per run lets a worker tell whether it is still the latest one for its id.
        final Object worker = new Object();
        mWorkers.put(id, worker);
        HandlerThreadManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                download(id, worker);
            }
        });
    }

    private void download(long id, Object worker) {
        // Marks the row running and loads it; if the row was deleted before the worker started, it
        // drops the running mark and quits.
        DownloadInfo info = update(id, Downloads.Impl.STATUS_RUNNING, -1, -1);
        if (info == null) {
            mRunning.remove(id);
            return;
        }
        File file = new File(info.fileName);
        // Bytes already on disk are the resume offset; start deleted the file, so a new task
        // begins at 0.
        long current = file.length();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) HttpClientProvider.getInstance().open(new URL(info.uri), null, 1);
            if (current > 0) {
                // E.g. 1000 bytes on disk send Range: bytes=1000-.
                connection.setRequestProperty("Range", "bytes=" + current + "-");
            }
            int code = connection.getResponseCode();
            // Only a 206 answer continues from the offset; a 200 means the server sent the whole
            // file, so writing restarts at 0.
            if (code != HttpURLConnection.HTTP_PARTIAL) {
                current = 0;
            }
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                // A 4xx or 5xx code is stored as the status itself, e.g. 404; any other code, such
                // as a 3xx, becomes STATUS_HTTP_DATA_ERROR.
                finish(id, worker, code >= 400 && code < 600 ? code : Downloads.Impl.STATUS_HTTP_DATA_ERROR, current);
                return;
            }
            long length = connection.getContentLength();
            // E.g. resuming at 1000 with a Content-Length of 4000 gives a total of 5000; an
            // unknown length keeps -1.
            long total = length < 0 ? -1 : current + length;
            try (InputStream in = connection.getInputStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                // Truncating to the offset drops any bytes past it, and after a 200 empties the
                // file before it is rewritten.
                out.setLength(current);
                out.seek(current);
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    // A newer run for this id has replaced this worker, so it stops without
                    // touching the row.
                    if (mWorkers.get(id) != worker) {
                        return;
                    }
                    // Pause or cancel removed the running mark; the bytes so far are saved so
                    // resume can continue from them.
                    if (!mRunning.containsKey(id)) {
                        update(id, Downloads.Impl.STATUS_PAUSED_BY_APP, current, total);
                        return;
                    }
                    out.write(buffer, 0, read);
                    current += read;
                    // Listeners hear of every buffer written, with the info loaded when the run
                    // began; total is -1 when the length is unknown.
                    for (DownloadListener listener : mListeners) {
                        listener.onDownloadSizeChange(info, current, total);
                    }
                }
            }
            finish(id, worker, Downloads.Impl.STATUS_SUCCESS, current);
        } catch (IOException e) {
            Logger.w(TAG, "download " + id + " failed: " + e);
            // The failure counts as a data error when the probe reaches the network and as waiting
            // for network otherwise.
            finish(id, worker, isOnline() ? Downloads.Impl.STATUS_HTTP_DATA_ERROR : Downloads.Impl.STATUS_WAITING_FOR_NETWORK, current);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Whether the network reaches the probe server; a failed download then is an error, else it waits. */
    private boolean isOnline() {
        try {
            return ConnectivityProbe.getInstance().checkConnected(mContext);
        } catch (RuntimeException e) {
            Logger.w(TAG, "connectivity probe failed: " + e);
            return false;
        }
    }

    private void finish(long id, Object worker, int status, long current) {
        // Writes only when this worker is still the latest for the id and the id was still marked
        // running, so a paused, cancelled or replaced run cannot overwrite the row; removing the
        // mark also lets run start the id again. On success the total is set to the bytes written.
        if (mWorkers.get(id) == worker && mRunning.remove(id) != null) {
            update(id, status, current, Downloads.Impl.isStatusSuccess(status) ? current : -1);
        }
    }
}
