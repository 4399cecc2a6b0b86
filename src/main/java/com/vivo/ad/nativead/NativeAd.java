/*
 * Loads native ads for one position and turns each returned ad into a NativeResponse for the
 * game's own views. loadAd sends one RequestTask. On success, handleVivoResponse wraps every
 * ADItemData in a Response and delivers the whole list through onADLoaded; on failure, the error
 * goes straight to onNoAD. Each Response reports its own show and click only after the game calls
 * registerView.
 */
package com.vivo.ad.nativead;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.NativeStreamInfoUtil;

import java.util.ArrayList;
import java.util.List;

/** The vivo native ad of the old API: asks the ad server for the position's ads and hands them on as NativeResponses. */
public class NativeAd extends BaseNativeAd {
    /**
     * The same params object given to the superclass, kept typed here so loadAd can read the floor
     * price and app id.
     */
    private final NativeAdParams mParams;

    public NativeAd(Context context, NativeAdParams adParams, NativeAdListener adListener) {
        super(context, adParams, adListener);
        mParams = adParams;
    }

    @Override
    public void loadAd() {
        // A fresh request id is made on every call, so each load is a separate request; a null
        // context sends an empty package name instead of failing.
        RequestTask.build()
                .setPosId(mPosID)
                .setAdType(getAdType())
                .setAdCount(adCount)
                .setMaterialType(1)
                .setRenderType(getRenderType())
                .setRequestId(MD5Util.createReqId())
                .setFloorPrice(mParams.getFloorPrice())
                .setWxAppid(mParams.getWxAppId())
                .setPkgName(mContext == null ? "" : mContext.getPackageName())
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDatas, long remainTime) {
                        handleVivoResponse(adItemDatas);
                    }

                    @Override
                    public void onFailed(AdError error) {
                        mAdListener.onNoAD(error);
                    }
                })
                .run();
    }

    @Override
    public void handleVivoResponse(List<ADItemData> data) {
        // Each item becomes one Response, in order; an empty result still goes to onADLoaded as an
        // empty list, not to onNoAD.
        List<NativeResponse> responses = new ArrayList<>();
        for (ADItemData item : data) {
            responses.add(new Response(item));
        }
        mAdListener.onADLoaded(responses);
    }

    /**
     * One server ad as the game sees it: its view's showing on screen is its show, a tap on its click view its click
     * (landing page), each reported as the unified cards report theirs.
     */
    private class Response implements NativeResponse {
        private final ADItemData item;

        Response(ADItemData item) {
            this.item = item;
        }

        /**
         * The text and image getters return null when the ad has no material, and getIconUrl
         * returns null when it has no app info.
         */
        public String getTitle() {
            return item.getAdMaterial() == null ? null : item.getAdMaterial().getTitle();
        }

        public String getDesc() {
            return item.getAdMaterial() == null ? null : item.getAdMaterial().getSummary();
        }

        public String getIconUrl() {
            return item.getNormalAppInfo() == null ? null : item.getNormalAppInfo().getIconUrl();
        }

        public List<String> getImgUrl() {
            return item.getAdMaterial() == null ? null : item.getAdMaterial().getImageUrls();
        }

        public String getAdMarkUrl() {
            return item.getAdLogo();
        }

        /**
         * With no app info, 2 is returned without any device lookup; only otherwise is the package
         * checked on the device.
         */
        public int getAPPStatus() {
            NormalAppInfo app = item.getNormalAppInfo();
            if (app == null) {
                return 2;
            }
            return CommonHelper.isAppInstalled(mContext, app.getAppPackage()) ? 1 : 0;
        }

        public int getMaterialMode() {
            return NativeStreamInfoUtil.getMaterialModeByVivo(item);
        }

        public void registerView(ViewGroup container, View clickView) {
            registerView(container, clickView, null);
        }

        public void registerView(ViewGroup container, View clickView, View mediaView) {
            // Both listeners share this array: onTouch stores the raw screen position in slots 0
            // and 1 and the position inside the view in slots 2 and 3, and onClick reports the
            // last stored values. A click with no touch before it, such as one from performClick,
            // reports zeros.
            final int[] touch = new int[4];
            clickView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    touch[0] = (int) event.getRawX();
                    touch[1] = (int) event.getRawY();
                    touch[2] = (int) event.getX();
                    touch[3] = (int) event.getY();
                    // Returning false leaves the event unconsumed, so the view still handles the
                    // click and onClick fires.
                    return false;
                }
            });
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is reported first, with the stored touch points and the CLICK
                    // trigger, and only then does the game's onClick run.
                    BaseAdWrap.click(mContext, item, Analysis.defaultInit(touch[0], touch[1], touch[2], touch[3], false,
                            Constants.TriggerAction.CLICK), null, getReportAdType(), getRenderType());
                    mAdListener.onClick(Response.this);
                }
            });
            // Show detection is left to BaseAdWrap, which is given the container; the game's
            // onAdShow runs from the Runnable it calls back.
            BaseAdWrap.showOnAttach(container, item, getReportAdType(), null, getRenderType(), new Runnable() {
                @Override
                public void run() {
                    mAdListener.onAdShow(Response.this);
                }
            });
        }
    }
}
