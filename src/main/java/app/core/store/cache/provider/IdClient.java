package app.core.store.cache.provider;

import android.content.Context;
import android.net.Uri;

import codec.text.bytes.util.support.StringDecoder2;

/**
 * The device id read from the id provider (index 0 of ProviderQuery), read again when the
 * provider says it changed.
 */
public class IdClient {
    private static IdClient instance;

    public final ProviderQuery query;
    public String id;
    public String status;

    public IdClient(Context context) {
        query = new ProviderQuery(context);
        id = query.queryValue(0, null);
        status = query.queryValue(4, null);
        context.getContentResolver().registerContentObserver(
                Uri.parse(StringDecoder2.decode(new byte[]{}, 132)), true, new ActivityTracker(this, 0, null));
    }

    public static synchronized IdClient getInstance(Context context) {
        if (instance == null) {
            instance = new IdClient(context.getApplicationContext());
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    /** Whether the provider answers for the id's status. */
    public boolean isEnabled() {
        return status != null;
    }

    public void onDataChanged(int index, String key) {
        String value = query.queryValue(index, key);
        if (index == 0) {
            id = value;
        } else if (index == 4) {
            status = value;
        }
    }
}
