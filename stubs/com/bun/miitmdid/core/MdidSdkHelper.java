// Stand-in (stubs/) for the device-id SDK (com.bun.miitmdid): a device-id service that keeps one anonymous
// OAID and one VAID per install (random, kept in the app's preferences) and answers through the listener.
package com.bun.miitmdid.core;

import android.content.Context;
import android.content.SharedPreferences;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

public final class MdidSdkHelper {

    private MdidSdkHelper() {
    }

    public static int InitSdk(Context context, boolean logEnabled, IIdentifierListener listener) {
        SharedPreferences prefs = context.getSharedPreferences("mdid_stand_in", Context.MODE_PRIVATE);
        final String oaid = idFor(prefs, "oaid");
        final String vaid = idFor(prefs, "vaid");
        listener.onSupport(new IdSupplier() {
            @Override
            public boolean isSupported() {
                return true;
            }

            @Override
            public String getOAID() {
                return oaid;
            }

            @Override
            public String getVAID() {
                return vaid;
            }
        });
        return 0;
    }

    private static String idFor(SharedPreferences prefs, String key) {
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
