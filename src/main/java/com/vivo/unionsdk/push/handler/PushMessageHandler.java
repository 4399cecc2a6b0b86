/*
 * Requests push messages for the app's package on a worker thread through DataLoader and only logs
 * the outcome: the message text on success, a warning on failure. Nothing is stored or returned to
 * the caller.
 */
package com.vivo.unionsdk.push.handler;

import android.content.Context;

import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.request.DataLoadListener;
import com.vivo.unionsdk.request.DataLoader;
import com.vivo.unionsdk.request.DataParser;
import com.vivo.unionsdk.request.DataResponse;
import com.vivo.unionsdk.request.LoadError;
import com.vivo.unionsdk.utils.LOG;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** Fetches the server's push messages for this app. */
public final class PushMessageHandler {

    private PushMessageHandler() {
    }

    public static void fetch(Context context) {
        Map<String, String> params = new HashMap<>();
        // The app's package name is the request's only parameter.
        params.put("pkgName", context.getPackageName());
        DataLoader.load(SdkConstants.SERVER + "/push", params, new DataLoadListener() {
            @Override
            public void onDataLoadSucceeded(DataResponse response) {
                LOG.i("PushMessageHandler", "push: " + response.getMessage());
            }

            @Override
            public void onDataLoadFailed(LoadError error) {
                LOG.w("PushMessageHandler", "push fetch failed");
            }
        }, new DataParser() {
            @Override
            public DataResponse parseData(JSONObject json) {
                DataResponse response = new DataResponse();
                // optInt and optString give 0 and an empty string for missing keys, so an answer
                // without code or msg still parses.
                response.setCode(json.optInt("code"));
                response.setMessage(json.optString("msg"));
                return response;
            }
        });
    }
}
