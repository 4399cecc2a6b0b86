package app.core.store.cache.provider;

import android.database.ContentObserver;
import android.util.Log;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Forwards content changes to the client, together with the index and key it was registered for.
 */
public class ActivityTracker extends ContentObserver {

    public IdClient client;
    public int index;
    public String key;

    public ActivityTracker(IdClient client, int index, String key) {
        super(null);
        this.client = client;
        this.index = index;
        this.key = key;
    }

    @Override
    public void onChange(boolean selfChange) {

        if (client != null)
            client.onDataChanged(index, key);
        else
            Log.e(StringDecoder2.decode(new byte[]{}, 222), StringDecoder.decode(new byte[]{}, 37));

    }

}
