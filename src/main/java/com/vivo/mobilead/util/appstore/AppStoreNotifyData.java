/*
 * Holds one app-store status update: an integer status and the callback ID it belongs to. It is
 * built either directly or from the extras of a received broadcast Intent.
 */
package com.vivo.mobilead.util.appstore;

import android.content.Intent;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AppStoreNotifyData {
    public int status;
    public String statusCallbackID;

    public AppStoreNotifyData(int i, String str) {
        this.status = i;
        this.statusCallbackID = str;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatusCallbackID() {
        return this.statusCallbackID;
    }

    /**
     * A missing status extra reads as 0. With a null intent, status stays 0 and the ID stays null.
     */
    public AppStoreNotifyData(Intent intent) {
        if (intent != null) {
            byte[] statusBytes = new byte[]{};
            this.status = intent.getIntExtra(StringDecoder.decode(statusBytes, 108), 0);
            byte[] callbackIdBytes = new byte[]{};
            this.statusCallbackID = intent.getStringExtra(StringDecoder2.decode(callbackIdBytes, 69));
        }
    }
}
