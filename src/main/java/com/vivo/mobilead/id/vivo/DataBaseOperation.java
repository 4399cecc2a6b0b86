/*
 * Wraps ContentResolver query, delete and bulkInsert calls on content URIs chosen by an integer
 * type code, some of them with the caller's package name appended. query() returns the first row's
 * value from one named column as a string, while delete() and insert() report whether the provider
 * touched at least one row. Each failure is logged and turned into null or false instead of being
 * thrown, and a type code a method does not handle returns at once without calling the resolver.
 */
package com.vivo.mobilead.id.vivo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class DataBaseOperation {

    /**
     * Type codes select the URI: query() handles 0 to 5, delete() only 6, and insert() 6 and 7.
     */
    private static final int TYPE_OAID = 0;
    private static final int TYPE_VAID = 1;
    private static final int TYPE_AAID = 2;
    private static final int TYPE_UDID = 3;
    private static final int TYPE_OAIDSTATUS = 4;
    private static final int TYPE_GUID = 5;
    private static final int TYPE_OAIDBLACK = 6;
    private static final int TYPE_REPORT_STATISTICS = 7;

    private static final String TAG = null;
    private static final String URI_BASE = null;
    private static final String URI_GUID = null;
    private static final String REPORT_STATISTICS = null;
    private static final String OAID_FLAG = null;
    private static final String VAID_FLAG = null;
    private static final String AAID_FLAG = null;
    private static final String UDID_FLAG = null;
    private static final String OAIDSTATUS_FLAG = null;
    private static final String OAIDBLACK_FLAG = null;
    private static final String ID_VALUE = null;
    private Context mContext;

    public DataBaseOperation(Context context) {
        this.mContext = context;
    }


    /**
     * Codes 1, 2 and 4 append packageName to their base URI; codes 0, 3 and 5 ignore it.
     */
    public String query(int colum,String packageName) {
        Uri uri;
        Cursor cursor = null;
        switch (colum) {
            case TYPE_OAID:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 85));
                break;
            case TYPE_VAID:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 115) + packageName);
                break;
            case TYPE_AAID:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 80) + packageName);
                break;
            case TYPE_UDID:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 126));
                break;
            case TYPE_OAIDSTATUS:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 236) + packageName);
                break;
            case TYPE_GUID:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 107));
                break;
            default:
                uri = null;
        }
        String result = null;
        // An unknown code, such as 6 passed to query(), gives null without any provider call.
        if (uri == null) {
            return result;
        }

        try {
            // Null projection, selection and sort order ask for all columns and all rows in the
            // provider's default order.
            cursor = mContext.getContentResolver().query(uri, null, null, null, null);
            if (cursor != null) {
                // Only the first row is read; an empty cursor leaves the result null.
                if (cursor.moveToNext()) {
                    result = cursor.getString(cursor.getColumnIndex(StringDecoder2.decode(new byte[]{}, 65)));
                }
            } else {
                Logger.d(StringDecoder.decode(new byte[]{}, 107),
                        StringDecoder.decode(new byte[]{}, 164));
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 56),
                    StringDecoder2.decode(new byte[]{}, 193));
        } finally {
            // The finally block closes the cursor on every path once the query has returned one,
            // including the exception path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Only code 6 is accepted; firstArg and secondArg fill the two selection arguments in that
     * order.
     */
    public boolean delete(int colum,String packageName,String firstArg,String secondArg) {
        Uri uri = null;
        switch (colum) {
            case TYPE_OAIDBLACK:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 204) + packageName);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            int deleteResult = mContext.getContentResolver().delete(uri,
                    StringDecoder.decode(new byte[]{}, 67), new String[]{firstArg, secondArg});
            Logger.d(StringDecoder2.decode(new byte[]{}, 182),
                    StringDecoder.decode(new byte[]{}, 34) + deleteResult);
            // The provider's row count decides the result, for example 2 deleted rows gives true
            // and 0 gives false.
            if (deleteResult !=0) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(new byte[]{}, 215),
                    StringDecoder.decode(new byte[]{}, 23));
        }
        return false;
    }

    public boolean insert(int colum,String packageName,ContentValues[] values) {
        Uri uri = null;
        switch (colum) {
            case TYPE_OAIDBLACK:
                // The URI for code 6 is built from a different base string than the one delete()
                // uses for the same code.
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 255) + packageName);
                break;
            case TYPE_REPORT_STATISTICS:
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 157) + packageName);
                break;
            default:
                break;
        }
        if (uri == null) {
            return false;
        }
        try {
            // The whole values array goes to the provider in one bulkInsert call; a count of 3
            // returns true, and 0 returns false the same as an exception does.
            int insertCount = mContext.getContentResolver().bulkInsert(uri, values);
            Logger.d(StringDecoder2.decode(new byte[]{}, 248),
                    StringDecoder.decode(new byte[]{}, 45) + insertCount);
            if (insertCount !=0) {
                return true;
            }
        } catch (Exception e) {
            Logger.e(StringDecoder2.decode(new byte[]{}, 219),
                    StringDecoder2.decode(new byte[]{}, 202));
        }
        return false;
    }


}
