/*
 * Keeps one SQLite database through Android's SQLiteOpenHelper, holding the single table built by
 * createReprotUrlTable. The constructors chain down to the four-argument one, filling in the
 * database name, schema version 4 and a null cursor factory. The framework calls onCreate for a
 * new database and calls onUpgrade or onDowngrade when the stored version differs. Both of those
 * drop the table and run onCreate again, so any change of version discards stored rows. Every SQL
 * failure is logged through Logger.e and never rethrown.
 */
package com.vivo.mobilead.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DBHelper extends SQLiteOpenHelper {

    private final static String TAG = null;

    /**
     * Passes the application context rather than the given one, so the helper keeps a context that
     * outlives the caller; the database name comes from StringDecoder.
     */
    public DBHelper(Context context) {
        this(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, 202));
    }

    public DBHelper(Context context, String name) {
        // The default schema version is 4; changing it makes the next open run onUpgrade or
        // onDowngrade, which wipes the stored rows.
        this(context, name, 4);
    }

    public DBHelper(Context context, String name, int version) {
        this(context, name, null, version);
    }

    /**
     * Every shorter constructor ends here; a null factory gives SQLite's default cursors.
     */
    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A failure is logged and swallowed, so the open still succeeds but leaves the database
        // without the table.
        try {
            createReprotUrlTable(db);
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 83), StringDecoder2.decode(new byte[]{}, 199) + e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // For example, a database stored at version 3 and opened at 4 drops its table and then
        // recreates it empty.
        if (newVersion > oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Mirrors onUpgrade for a lower requested version, so moving from 4 back to 3 also drops
        // and recreates the table.
        if (newVersion < oldVersion) {
            dropAllTable(db);
            onCreate(db);
        }
    }

    /**
     * Runs one drop statement; if it fails, the message is logged and the caller still goes on to
     * onCreate.
     */
    private void dropAllTable(SQLiteDatabase db) {
        try {
            db.execSQL(getDropSQL(StringDecoder2.decode(new byte[]{}, 101)));
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 188), StringDecoder2.decode(new byte[]{}, 239) + e.getMessage());
        }
    }

    /**
     * Appends the table name without quoting, so the name must be a plain SQL identifier.
     */
    private String getDropSQL(String table) {
        return StringDecoder2.decode(new byte[]{}, 86) + table;
    }

    // Builds the table creation statement for the given table name
    private String getCreateSQL(String table) {
        // The table name sits between the leading piece and the column pieces; the rest are joined
        // in this order with no separators added, so each piece must carry its own spacing and
        // commas.
        return StringDecoder2.decode(new byte[]{}, 146) + table + StringDecoder.decode(new byte[]{}, 70)
                + StringDecoder.decode(new byte[]{}, 190)
                + StringDecoder.decode(new byte[]{}, 95)
                + StringDecoder.decode(new byte[]{}, 221)
                + StringDecoder.decode(new byte[]{}, 41)
                + StringDecoder.decode(new byte[]{}, 180)
                + StringDecoder.decode(new byte[]{}, 148) + StringDecoder2.decode(new byte[]{}, 68)
                + StringDecoder2.decode(new byte[]{}, 127)
                + StringDecoder.decode(new byte[]{}, 61)
                + StringDecoder.decode(new byte[]{}, 248)
                + StringDecoder2.decode(new byte[]{}, 46)
                + StringDecoder.decode(new byte[]{}, 82)
                + StringDecoder2.decode(new byte[]{}, 216)
                + StringDecoder2.decode(new byte[]{}, 153)
                + StringDecoder.decode(new byte[]{}, 131)
                + StringDecoder2.decode(new byte[]{}, 225)
                + StringDecoder2.decode(new byte[]{}, 115)
                + StringDecoder.decode(new byte[]{}, 117)
                + StringDecoder.decode(new byte[]{}, 184) + StringDecoder2.decode(new byte[]{}, 37)
                + StringDecoder2.decode(new byte[]{}, 226) + StringDecoder.decode(new byte[]{}, 240);
    }

    /**
     * Any exception from building or running the statement is logged here, so onCreate's own catch
     * only sees errors raised outside this block.
     */
    private void createReprotUrlTable(SQLiteDatabase db) {
        try {
            db.execSQL(getCreateSQL(StringDecoder.decode(new byte[]{}, 232)));
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 75), StringDecoder2.decode(new byte[]{}, 230) + e.getMessage());
        }
    }
}
