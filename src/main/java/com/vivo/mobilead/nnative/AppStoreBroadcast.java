/*
 * Sends one broadcast Intent, limited to one target package, through the context held by
 * VivoAdHelper. Nothing is sent until that context exists.
 */
package com.vivo.mobilead.nnative;

import android.content.Context;
import android.content.Intent;

import com.vivo.mobilead.manager.VivoAdHelper;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AppStoreBroadcast {

    public static void send() {
        Context context = VivoAdHelper.from().getContext();

        // With no context set, send() returns quietly instead of failing.
        if (context == null) {
            return;
        }

        Intent intent = new Intent();
        intent.setPackage(StringDecoder2.decode(new byte[]{}, 235));
        intent.setAction(StringDecoder.decode(new byte[]{}, 174));
        context.sendBroadcast(intent);
    }
}
