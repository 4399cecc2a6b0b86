package com.vivo.mobilead.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;

import java.io.File;

import app.base.impl.transport.log.Logger;

/** View ids, dialog backgrounds, and fetching an ad's images into the material cache before it shows. */
public class ViewUtils {

    public static int generateViewId() {
        return View.generateViewId();
    }

    /** The rounded white background of the SDK's dialogs. */
    public static Drawable dynamicDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(DensityUtils.dip2px(context, 12));
        return drawable;
    }

    /** Fetches the image at url for the ad; the listener hears whether it is in the cache now. */
    public static void fetchImage(final ADItemData ad, String url, long requestTime, final RequestTaskUtil.ADMarkLogoLoadListener listener) {
        Logger.d("ViewUtils", "fetch " + url + " for a request of " + requestTime);
        VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
            @Override
            public void onSuccess(String url, Bitmap bitmap) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onSuccess(String url, byte[] data, File file) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onFail(VivoAdError error) {
                if (listener != null) {
                    listener.onFail(new AdError(error.getCode(), error.getMsg(), ad.getRequestID(), ad.getToken(), ad.getShowPriority()));
                }
            }
        });
    }

    /** Fetches the ad's mark logo; an ad without one succeeds at once. */
    public static void fetchADMarkLogo(ADItemData ad, RequestTaskUtil.ADMarkLogoLoadListener listener) {
        if (ad != null && !TextUtils.isEmpty(ad.getAdLogo())) {
            fetchImage(ad, ad.getAdLogo(), System.currentTimeMillis(), listener);
        } else if (listener != null) {
            listener.onSuccess();
        }
    }

    /** Fetches the ad's logo, images and video preview ahead of its show. */
    public static void fetchMaterial(ADItemData ad) {
        if (ad == null) {
            return;
        }
        fetchADMarkLogo(ad, null);
        if (ad.getAdMaterial() != null && ad.getAdMaterial().getImageUrls() != null) {
            for (String url : ad.getAdMaterial().getImageUrls()) {
                fetchImage(ad, url, System.currentTimeMillis(), null);
            }
        }
        if (ad.getVideo() != null && !TextUtils.isEmpty(ad.getVideo().getPreviewImgUrl())) {
            fetchImage(ad, ad.getVideo().getPreviewImgUrl(), System.currentTimeMillis(), null);
        }
    }
}
