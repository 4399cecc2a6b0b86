package com.vivo.mobilead.id.third;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.mobilead.antifraud.device.fetch.DeviceIdFetcher;

/** Reads the OAID through the phone maker's id service (DeviceIdFetcher) and answers the getter. */
public final class DeviceID {

    private DeviceID() {
    }

    public static void getOAID(Context context, IGetter getter) {
        String oaid = new DeviceIdFetcher(context).getDeviceId();
        OAIDLog.print(oaid);
        if (TextUtils.isEmpty(oaid)) {
            getter.onOAIDGetError(new UnsupportedOperationException("no OAID service on this phone"));
        } else {
            getter.onOAIDGetComplete(oaid);
        }
    }
}
