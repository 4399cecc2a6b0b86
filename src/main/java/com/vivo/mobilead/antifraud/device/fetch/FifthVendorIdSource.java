// Device service stand-in: this maker's id service is part of its phones; none runs here, so it answers "".
package com.vivo.mobilead.antifraud.device.fetch;

import android.content.Context;

public final class FifthVendorIdSource extends BaseStringFetcher {

    public FifthVendorIdSource(Context context) {
    }
}
