/*
 * Lazily created singleton that reads typed values from MmkvStore and hands event reporting and
 * callback registration to the AdListener singleton. Each getter builds its storage key by putting
 * a decoded prefix in front of the caller's key, and it returns a fixed default when nothing is
 * stored.
 */
package app.cache.events;

import java.util.ArrayList;
import java.util.HashMap;

import ad.report.MmkvStore;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SettingsStore {
    public static SettingsStore instance;

    public static SettingsStore getInstance() {
        if (instance == null) {
            instance = new SettingsStore();
        }
        return instance;
    }

    public long getLongSetting(String key) {
        // The -1 default lets callers tell an absent value from a stored zero.
        return MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 33) + key, -1L);
    }

    public int getIntSetting(String key) {
        return MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 221) + key, 0);
    }

    public boolean getBooleanSetting(String key) {
        return MmkvStore.getBoolean(StringDecoder.decode(new byte[]{}, 17) + key, false);
    }

    public int getIntValue(String key) {
        return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 138) + key, 0);
    }

    /**
     * Passes the event straight to AdListener without storing anything here.
     */
    public void reportEvent(String str, HashMap<String, String> hashMap) {
        AdListener.getInstance().dispatchEvent(str, hashMap);
    }

    public void setEventCallback(EventCallback eventCallback) {
        AdListener.getInstance().addCallback(eventCallback);
    }

    public void setEventList(ArrayList<String> arrayList) {
        AdListener.getInstance().setEvents(arrayList);
    }

    /**
     * Receives the event name and its parameter map once it is registered through
     * setEventCallback.
     */
    public interface EventCallback {
        void onEvent(String str, HashMap<String, String> hashMap);
    }
}
