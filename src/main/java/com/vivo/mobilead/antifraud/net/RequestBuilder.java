package com.vivo.mobilead.antifraud.net;

import android.net.Uri;
import android.text.TextUtils;

/** Where an anti-fraud request goes: the server's address and path, with the app id. */
public final class RequestBuilder {

    final String url;

    private RequestBuilder(String url) {
        this.url = url;
    }

    public static RequestBuilder create(String appId, String host, String path) {
        String url = TextUtils.isEmpty(path) ? host : host + path;
        if (!TextUtils.isEmpty(appId)) {
            url = Uri.parse(url).buildUpon().appendQueryParameter("appId", appId).build().toString();
        }
        return new RequestBuilder(url);
    }
}
