package app.core.store.cache.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Reads a single value from a content provider chosen by the index.
 */
public class ProviderQuery {

    public Context context;

    public ProviderQuery(Context context) {
        this.context = context;
    }

    /**
     * @param index selects the provider URI; unknown indices leave it null
     * @param key   appended to the URI for indices 1 and 2
     * @return the first row's value, or null if there is none
     */
    public String queryValue(int index, String key) {

        String value = null;
        Uri uri = null;

        switch (index) {


            case 0: {
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 132));
                break;
            }


            case 1: {
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 136) + key);
                break;
            }

            case 2: {
                uri = Uri.parse(StringDecoder.decode(new byte[]{}, 201) + key);
                break;
            }

            case 4: {
                uri = Uri.parse(StringDecoder2.decode(new byte[]{}, 126));
                break;
            }
        }

        Cursor c = context.getContentResolver().query(uri, null, null, null, null);
        if (c != null) {
            if (c.moveToNext()) {
                value = c.getString(c.getColumnIndex(StringDecoder2.decode(new byte[]{}, 200)));
            }
            c.close();
        } else {
            Log.d(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 96));
        }


        return value;

    }
}
