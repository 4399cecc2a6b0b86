/*
 * Reads a device ID from a content provider: it queries a decoded URI and takes one decoded column
 * from the first row of the result. It returns an empty string when the ContentResolver or the
 * Cursor is null.
 */
package com.vivo.mobilead.antifraud.device.fetch;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import codec.text.bytes.util.support.StringDecoder;

public final class ProviderDeviceIdSource extends BaseStringFetcher
{

    private Context context;

    public ProviderDeviceIdSource(Context context)
    {
        this.context = context;
    }

    @Override
    public final String getDeviceId()
    {
        Uri uri = Uri.parse(StringDecoder.decode(new byte[] {}, 185));
        ContentResolver contentResolver = context.getContentResolver();
        if (contentResolver == null)
        {
            return "";
        }

        // A null projection requests all columns; the column wanted is located by name below.
        Cursor cursor = contentResolver.query(uri, null, null, null, null);
        String deviceId = "";
        if (cursor != null)
        {
            // The cursor starts before the first row, so this step is needed before any getString
            // call.
            cursor.moveToNext();

            String columnName = StringDecoder.decode(new byte[] {}, 229);
            deviceId = cursor.getString(cursor.getColumnIndex(columnName));
            // Closed right after the single read, so the cursor is not held past this method.
            cursor.close();
        }
        return deviceId;
    }
}
