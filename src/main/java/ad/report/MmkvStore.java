/*
 * Static facade over a single named MMKV instance, with typed get and put methods that all go
 * through getMMKV. init starts MMKV once if it has no root directory yet. It then runs a one-time
 * migration of legacy values and finally starts LaunchTimer. The migration records a done flag in
 * the same store, so it is not repeated on later launches unless the store is cleared.
 */
package ad.report;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public final class MmkvStore {
    private static final String instanceId = StringDecoder.decode(new byte[]{}, 29);
    /**
     * Guards only the MMKV setup and the migration; LaunchTimer.init still runs on every call, so
     * calling init again resets the current run's start time.
     */
    private static boolean initialized = false;

    private MmkvStore() {
    }

    /**
     * Looked up by id on every call; MMKV must already be initialized, so callers depend on init
     * having run first.
     */
    public static MMKV getMMKV() {
        return MMKV.mmkvWithID(instanceId, 2);
    }


    public static void init(Context context) {
        if (!initialized) {
            // Skips initialization when MMKV already has a root directory, leaving a setup done
            // elsewhere in place.
            if (TextUtils.isEmpty(MMKV.getRootDir())) {
                MMKV.initialize(context);
            }
            // Runs before LaunchTimer.init reads its timestamps, so any values the migration
            // imports are already visible to it.
            migrateLegacyPreferences(context);
        }

        LaunchTimer.instance().init();

        initialized = true;
    }

    /**
     * Runs only while the int under the first key is still 0 and the done flag is false. It looks
     * for a value in the default MMKV instance. If that is 0, it copies another int from the
     * default instance into this store. Otherwise it imports a whole SharedPreferences file into
     * this store.
     */
    private static void migrateLegacyPreferences(Context context) {
        if (0 == getInt(StringDecoder.decode(new byte[]{}, 62), 0)
                && !getBoolean(StringDecoder.decode(new byte[]{}, 211), false)) {
            // find old local version
            int old = MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[]{}, 103), 0);
            if (0 == old) {
                old = MMKV.defaultMMKV().getInt(StringDecoder2.decode(new byte[]{}, 171), 0);
                putInt(StringDecoder.decode(new byte[]{}, 62), old);
            } else {
                SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, 96), Context.MODE_PRIVATE);
                getMMKV().importFromSharedPreferences(sp); // migration auto
            }

            // Set after either branch, so a later init skips the migration even if nothing was
            // copied.
            putBoolean(StringDecoder.decode(new byte[]{}, 211), true);
        }
    }

    // 某些方法见 MMKV
    // region delegator
    public static void clear() {
        // Erases everything in this instance, including the migration flag and LaunchTimer's
        // timestamps, so the next init migrates again and records a new first launch.
        getMMKV().clearAll();
    }

    public static boolean contains(String key) {
        return getMMKV().contains(key);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getMMKV().getBoolean(key, defValue);
    }

    public static float getFloat(String key, float defValue) {
        return getMMKV().getFloat(key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getMMKV().getInt(key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getMMKV().getLong(key, defValue);
    }

    public static String getString(String key, String defValue) {
        return getMMKV().getString(key, defValue);
    }

    public static void putBoolean(String key, boolean value) {
        getMMKV().putBoolean(key, value);
    }

    public static void putFloat(String key, float value) {
        getMMKV().putFloat(key, value);
    }

    public static void putInt(String key, int value) {
        getMMKV().putInt(key, value);
    }

    public static void putLong(String key, long value) {
        getMMKV().putLong(key, value);
    }

    public static void putString(String key, String value) {
        getMMKV().putString(key, value);
    }

    public static void remove(String key) {
        getMMKV().remove(key);
    }
    // endregion

    // undoes the chained XOR, then applies the seed to the first byte
    private static byte[] xorDecode(byte[] message, Integer seed) {
        for (int i = message.length - 1; i > 0; i--) {
            message[i] ^= message[i - 1];
        }
        message[0] ^= seed.byteValue();
        return message;
    }

}
