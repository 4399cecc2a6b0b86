/*
 * Every public method is synchronized on the singleton and first gets the database through db(),
 * which needs the context from VivoAdHelper; without one, writes do nothing and the query returns
 * an empty list. The row id from insert is stored in the report, and update and delete find the
 * row only by that id, so a report must be inserted, or loaded by getUnSuccReporterRequests,
 * before they can act on it. Errors are logged, not thrown.
 */
package com.vivo.mobilead.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.vivo.mobilead.manager.VivoAdHelper;

import java.util.ArrayList;
import java.util.List;

import app.base.impl.transport.log.Logger;

/**
 * The queue of reports not yet sent, in the report database of DBHelper: a report is written before it
 * is sent, counted up on each failed try and deleted once sent or given up.
 */
public class DBManager {
    private static final String TAG = "DBManager";
    static final String TABLE = "report_queue";
    private static final DBManager INSTANCE = new DBManager();
    private DBHelper helper;
    private Context helperContext;

    public static DBManager getInstance() {
        return INSTANCE;
    }

    private synchronized SQLiteDatabase db() {
        Context context = VivoAdHelper.from().getContext();
        if (context == null) {
            return null;
        }
        // A new helper is built when none exists or the context object has changed, so after a
        // context swap the database is opened through the new context.
        if (helper == null || helperContext != context) {
            helper = new DBHelper(context);
            helperContext = context;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // Runs on every call, so the table exists even when the helper's own creation step did not
        // make it; IF NOT EXISTS makes the repeats do nothing.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, url TEXT,"
                + " cfrom TEXT, reqId TEXT, posId TEXT, sourceAppend TEXT, resultDetails TEXT, adCoop TEXT, pageSrc TEXT,"
                + " retryTimes INTEGER, thirdReport INTEGER, level INTEGER, biddingPrice TEXT, createTime INTEGER)");
        return db;
    }

    public synchronized void insertReportData(ReportData data) {
        try {
            SQLiteDatabase db = db();
            if (db == null || data == null) {
                return;
            }
            ContentValues v = new ContentValues();
            v.put("url", data.getUrl());
            v.put("cfrom", data.getCfrom());
            v.put("reqId", data.getReqID());
            v.put("posId", data.getPosID());
            v.put("sourceAppend", data.getSourceAppend());
            v.put("resultDetails", data.getResultDetails());
            v.put("adCoop", data.getAdCoop());
            v.put("pageSrc", data.getPageSrc());
            v.put("retryTimes", data.getRetryTimes());
            v.put("thirdReport", data.getIsThirdReport());
            v.put("level", data.getLevel());
            v.put("biddingPrice", data.getBiddingPrice());
            v.put("createTime", data.getCreateTime());
            // SQLite's insert returns -1 on failure, which leaves the report marked as unstored,
            // so update and delete skip it.
            data.setRowID(db.insert(TABLE, null, v));
        } catch (Exception e) {
            Logger.e(TAG, "insert failed", e);
        }
    }

    /** Counts one more failed try of the report in its row (the report itself keeps its count). */
    public synchronized void updateRetryTimes(ReportData data) {
        try {
            SQLiteDatabase db = db();
            if (db == null || data == null || data.getRowID() < 0) {
                return;
            }
            ContentValues v = new ContentValues();
            // Writes the report's count plus one without changing the object: a report holding 2
            // leaves 3 in the row, and the same call again still writes 3.
            v.put("retryTimes", data.getRetryTimes() + 1);
            db.update(TABLE, v, "_id = ?", new String[]{String.valueOf(data.getRowID())});
        } catch (Exception e) {
            Logger.e(TAG, "update failed", e);
        }
    }

    public synchronized void deleteReportData(ReportData data) {
        try {
            SQLiteDatabase db = db();
            if (db == null || data == null || data.getRowID() < 0) {
                return;
            }
            // Deleting an id that has no row changes nothing.
            db.delete(TABLE, "_id = ?", new String[]{String.valueOf(data.getRowID())});
        } catch (Exception e) {
            Logger.e(TAG, "delete failed", e);
        }
    }

    /** The reports still to send, oldest first. */
    public synchronized List<ReportData> getUnSuccReporterRequests() {
        List<ReportData> list = new ArrayList<>();
        SQLiteDatabase db = db();
        if (db == null) {
            return list;
        }
        // Ordered by the autoincrement _id, which is insertion order; the cursor closes when the
        // block ends.
        try (Cursor c = db.query(TABLE, null, null, null, null, null, "_id")) {
            while (c.moveToNext()) {
                // Each row becomes a new report with its stored row id, so update and delete work
                // on it; createTime replaces the construction time, and reportType has no column,
                // so it stays null.
                ReportData d = new ReportData(c.getString(c.getColumnIndexOrThrow("url")), c.getString(c.getColumnIndexOrThrow("cfrom")));
                d.setRowID(c.getLong(c.getColumnIndexOrThrow("_id")));
                d.setReqID(c.getString(c.getColumnIndexOrThrow("reqId")));
                d.setPosID(c.getString(c.getColumnIndexOrThrow("posId")));
                d.setSourceAppend(c.getString(c.getColumnIndexOrThrow("sourceAppend")));
                d.setResultDetails(c.getString(c.getColumnIndexOrThrow("resultDetails")));
                d.setAdCoop(c.getString(c.getColumnIndexOrThrow("adCoop")));
                d.setPageSrc(c.getString(c.getColumnIndexOrThrow("pageSrc")));
                d.setRetryTimes(c.getInt(c.getColumnIndexOrThrow("retryTimes")));
                d.setIsThirdReport(c.getInt(c.getColumnIndexOrThrow("thirdReport")));
                d.setLevel(c.getInt(c.getColumnIndexOrThrow("level")));
                d.setBiddingPrice(c.getString(c.getColumnIndexOrThrow("biddingPrice")));
                d.setCreateTime(c.getLong(c.getColumnIndexOrThrow("createTime")));
                list.add(d);
            }
        } catch (Exception e) {
            // A failure partway keeps the rows read so far in the returned list.
            Logger.e(TAG, "query failed", e);
        }
        return list;
    }
}
