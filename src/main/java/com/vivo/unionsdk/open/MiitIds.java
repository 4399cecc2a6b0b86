package com.vivo.unionsdk.open;

import android.content.Context;

import com.vivo.unionsdk.utils.Device;

/** The device's MIIT ids, fetched once the privacy terms allow it. */
public final class MiitIds {

    private MiitIds() {
    }

    public static IdInfo getDeviceAvalidIds(Context context) {
        return Device.getDeviceAvalidIds(context);
    }
}
