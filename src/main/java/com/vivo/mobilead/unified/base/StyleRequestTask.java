package com.vivo.mobilead.unified.base;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.StyleData;
import com.vivo.advv.vaf.framework.VafContext;
import com.vivo.advv.vaf.framework.ViewManager;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.HttpUtils;
import com.vivo.mobilead.unified.base.dynamic.view.MediaArea;
import com.vivo.mobilead.unified.base.dynamic.view.NAnim;
import com.vivo.mobilead.unified.base.dynamic.view.NInstall;
import com.vivo.mobilead.unified.base.dynamic.view.NRating;
import com.vivo.mobilead.unified.base.dynamic.view.NStateImage;
import com.vivo.mobilead.unified.base.dynamic.view.NWeb;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

/**
 * Prepares an ad's dynamic style on a worker thread, while the wrap waits for it within the time left: the style
 * follows the screen's orientation, its template (the style's URL for that orientation) is fetched and built by the
 * template engine with the SDK's own widgets (video, install button, rating, state image, web page, animation).
 * No style, no template or a failed fetch gives null, and the ad shows in the native view.
 */
public class StyleRequestTask implements Callable<DynamicInfo> {
    private ADItemData adItemData;
    private int orientation = Configuration.ORIENTATION_PORTRAIT;

    public static StyleRequestTask build() {
        return new StyleRequestTask();
    }

    public StyleRequestTask setAdItemData(ADItemData adItemData) {
        this.adItemData = adItemData;
        return this;
    }

    public StyleRequestTask setOrientation(int orientation) {
        this.orientation = orientation;
        return this;
    }

    @Override
    public DynamicInfo call() throws Exception {
        StyleData styleData = adItemData == null ? null : adItemData.getStyleData();
        Context context = VivoAdHelper.from().getContext();
        if (styleData == null || context == null) {
            return null;
        }
        styleData.setStyleDirection(orientation == Configuration.ORIENTATION_LANDSCAPE ? StyleData.LANDSCAPE : StyleData.PORTRAIT);
        String url = styleData.getUrl();
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String template = fetch(url);
        if (TextUtils.isEmpty(template)) {
            return null;
        }
        VafContext vafContext = new VafContext(context);
        ViewManager viewManager = vafContext.getViewManager();
        viewManager.registerBuilder(MediaArea.Builder.VIEW_ID, new MediaArea.Builder());
        viewManager.registerBuilder(NInstall.Builder.VIEW_ID, new NInstall.Builder());
        viewManager.registerBuilder(NRating.Builder.VIEW_ID, new NRating.Builder());
        viewManager.registerBuilder(NStateImage.Builder.VIEW_ID, new NStateImage.Builder());
        viewManager.registerBuilder(NWeb.Builder.VIEW_ID, new NWeb.Builder());
        viewManager.registerBuilder(NAnim.Builder.VIEW_ID, new NAnim.Builder());
        DynamicInfo dynamicInfo = new DynamicInfo(vafContext, viewManager.getContainer(new JSONObject(template)));
        styleData.setLoadSuccess(true);
        return dynamicInfo;
    }

    /** Fetches a template as text. */
    private static String fetch(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try (InputStream in = connection.getInputStream()) {
            return new String(HttpUtils.inputStreamToByteArray(in), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
