/*
 * Reads one string from a content provider by querying a decoded URI and taking a decoded column
 * from the first row. It returns an empty string when the cursor is null, the column is missing or
 * anything throws.
 */
package com.vivo.mobilead.antifraud.device.fetch;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import codec.text.bytes.util.support.StringDecoder;

public final class ProviderStringFetcher extends BaseStringFetcher {
    private Context context;

    public ProviderStringFetcher(Context context) {
        this.context = context;
    }

    @Override
    public final String queryValue() {
        String value = "";
        try {
            Cursor cursor = this.context.getContentResolver().query(Uri.parse(StringDecoder.decode(new byte[]{}, 74)), null, null, new String[0], null);
            if (cursor != null) {
                // The moveToFirst result is unchecked; on an empty cursor the read below throws,
                // and the catch returns an empty string.
                cursor.moveToFirst();
                int index = cursor.getColumnIndex(StringDecoder.decode(new byte[]{}, 130));
                if (index >= 0) {
                    // getString returns null for a null cell, and that null is returned as is.
                    value = cursor.getString(index);
                }
                cursor.close();
            }
            return value;
        } catch (Throwable th) {
            return "";
        }
    }
}
