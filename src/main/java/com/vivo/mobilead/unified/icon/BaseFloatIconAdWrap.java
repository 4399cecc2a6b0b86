/*
 * Loads, shows and periodically refreshes a floating icon ad in a popup window over an Activity. A
 * load runs through materialLoad, whose image fetch ends in onMaterialSuccess or a failure
 * callback; the first success tells the listener the ad is ready, and showAd then builds the popup
 * from the cached bitmap or, for one URL suffix, from bytes fetched by the image loader. Exposure
 * starts loop, whose refreshRunnable reloads with isRefresh set or reschedules. isShowing and
 * lastCloseTime are static, so they gate showing across all instances, and onDestory ends the
 * cycle for good.
 */
package com.vivo.mobilead.unified.icon;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.feedback.FeedBackDialog;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.unified.base.view.FloatIconPopupWindow;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import com.vivo.mobilead.util.ReportUtil;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 浮标广告业务处理
 */
public class BaseFloatIconAdWrap extends BaseAdWrap {
    private static final String TAG = StringDecoder2.decode(new byte[]{}, 170);
    /**
     * Floor in seconds for the refresh delay: onMaterialSuccess never lets currentInterval go
     * below it, and refreshRunnable drops back to it whenever it skips a round.
     */
    public static final int MIN_MONITOR_INTERVAL = 5; // 最小刷新间隔5s

    private UnifiedVivoFloatIconAdListener floaticonListener;
    private ADItemData currentItemData;
    /**
     * Ad that was on screen before the current one; on the next exposure its app-store callbacks
     * are passed to part2Global and its close is reported with type 11.
     */
    private ADItemData lastItemData;
    /**
     * Set by materialLoad; showAd and refreshIcon read the image through this URL, so it always
     * belongs to the most recently loaded ad.
     */
    private String iconUrl;

    /**
     * True while loads are refresh loads: failures then quietly reschedule through loop instead of
     * reaching the listener, and success swaps the icon in place.
     */
    private boolean isRefresh = false;
    /**
     * Set only by onDestory and never cleared, so every later callback of this instance returns
     * early.
     */
    private boolean destroy = false;

    private FloatIconPopupWindow popupWindow;

    // 防喷
    private volatile static boolean isShowing = false; // 是否正在展示
    /**
     * Static, so the close time is shared by every instance: showAd refuses any float icon until
     * the configured number of seconds has passed since the last user close.
     */
    private volatile static long lastCloseTime = 0; // 上次关闭的时间

    /**
     * Flipped by the feedback dialog's show and dismiss listeners; while true, refreshRunnable
     * skips reloading.
     */
    private boolean showFeedback = false; // 是否正在显示反馈弹窗
    private int currentInterval = MIN_MONITOR_INTERVAL; // 默认刷新间隔5s

    /**
     * Notifications reach the handler only when the wrap was built with an Activity context; with
     * any other context they are ignored.
     */
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData data) {
            if (context instanceof Activity) {
                PartAppStoreNofityHandler.handlerJump(data, adItemData, (Activity) context);
            }
        }
    };

    public BaseFloatIconAdWrap(Context context, AdParams adParams, UnifiedVivoFloatIconAdListener listener) {
        super(context, adParams);
        this.floaticonListener = listener;
    }

    @Override
    public void loadAd() {
        loadAd(1, 3);
    }

    @Override
    public int getAdType() {
        return 5;
    }

    @Override
    public boolean materialLoad(long requestTime) {
        adItemData.getADMarkInfo().setRenderType(3);

        String url = AdItemDataUtil.getIconUrl(adItemData);

        // With no icon URL there is nothing to show, so the load fails here and no image fetch is
        // started.
        if (TextUtils.isEmpty(url)) {
            AdError adError = new AdError(ClientAdErrorCode.NO_MATERIAL,
                    StringDecoder.decode(new byte[]{}, 42), reqId, adItemData.getToken(),
                    adItemData.getShowPriority());
            onFailed(adError);
            return false;
        } else {
            iconUrl = url;
        }

        // Records on the ad data whether the icon was already downloaded before this fetch.
        boolean isMaterialDownload = MaterialHelper.from().isMaterialDownload(iconUrl);
        adItemData.setFromCache(isMaterialDownload);

        ViewUtils.fetchADMarkLogo(adItemData, null);
        //缓存icon
        ViewUtils.fetchImage(adItemData, iconUrl,requestTime, new RequestTaskUtil.ADMarkLogoLoadListener() {
            @Override
            public void onFail(AdError adError) {
                onMaterialFailed(adError);
            }

            @Override
            public void onSuccess() {
                onMaterialSuccess(adItemData);
            }
        });
        return true;
    }

    /**
     * Registers app-store callbacks for the loaded ad, fills in the analysis, hands the click to
     * JumpUtil, and only then, when a listener exists, reports the click and notifies the
     * listener.
     */
    public void onAdClick(ADItemData adItemData, Analysis analysis) {
        PartAppStoreNofityHandler.register(this.adItemData, appStoreNotifyCallback);
        analysis.setSourceAppend(adParams.getSourceAppend())
                .setAutoDownload(false)
                .setAdType(getReportAdType())
                .setBackUrlInfo(adParams.getBackUrlInfo())
                .setInterfaceVersion(0)
                .setRenderType(renderType);

        // The response code from the jump is stored into the analysis before reporting, so the
        // click report carries it.
        int click = JumpUtil.dealClick(context, adItemData, analysis);
        if (floaticonListener != null && adItemData != null) {
            analysis.setClickResponse(click);
            ReportUtil.reportAdClick(adItemData, analysis);
            // 上报第三方点击
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK,
                    analysis.rawX, analysis.rawY, analysis.x, analysis.y,
                    -999, -999, -999, -999,
                    adParams.getSourceAppend(), analysis.triggerAction);
            floaticonListener.onAdClick();
        }
    }

    public void onAdExposure(ADItemData adItemData) {
        if (floaticonListener != null && adItemData != null) {
            // Bounds stay all zero when no popup exists; otherwise the popup's rectangle goes into
            // both show reports.
            int left = 0, top = 0, right = 0, bottom = 0;
            if (popupWindow != null) {
                Rect rect = popupWindow.getBounds();
                left = rect.left;
                top = rect.top;
                right = rect.right;
                bottom = rect.bottom;
            }
            // The listener hears onAdShow only while the show flag is unset, but both show reports
            // run on every call.
            if (!adItemData.getADMarkInfo().isReportShow()) {
                floaticonListener.onAdShow();
            }
            ReportUtil.reportAdShow(adItemData, left, top, right, bottom, getReportAdType(),
                    adParams.getSourceAppend(), 0);

            // 上报第三方展示曝光
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW,
                    -999, -999, -999, -999,
                    left, top, right, bottom, adParams.getSourceAppend(), null);


            AppStoreBroadcast.send();
        }
    }


    @Override
    public void onFailed(@NonNull AdError adError) {
        super.onFailed(adError);

        // After destroy, failures are swallowed: neither the listener nor the refresh loop is
        // touched.
        if (destroy) {
            return;
        }

        // A failed first load goes to the listener; a failed refresh stays silent, leaves the old
        // icon in the popup and tries again after one interval.
        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onMaterialFailed(@NonNull AdError adError) {
        super.onMaterialFailed(adError);

        // Same rule as onFailed, applied to a failed icon fetch.
        if (destroy) {
            return;
        }

        if (!isRefresh) {
            ErrorHelper.floaticonError(floaticonListener, new VivoAdError(adError.getErrorCode(), adError.getErrorMsg()));
        } else {
            loop();
        }
    }

    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        super.onMaterialSuccess(adItemData);

        if (destroy) {
            return;
        }

        // Keeps the outgoing ad so the next exposure can report its close; after the first load
        // this is null.
        lastItemData = this.currentItemData;

        this.currentItemData = adItemData;
        // Uses the configured interval but never less than 5 s: a configured 3 gives 5, a
        // configured 30 gives 30.
        this.currentInterval = Math.max(MIN_MONITOR_INTERVAL, adItemData.getAdConfig().getIconRequestInterval());

        // Refresh loads replace the icon in the open popup without calling onAdReady again; only
        // the first load stamps the ready time and notifies.
        if (isRefresh) {
            refreshIcon();
        } else {
            adItemData.setAdReadyTime(System.currentTimeMillis());

            if (floaticonListener != null) {
                floaticonListener.onAdReady();
            }
        }
    }


    public void showAd(Activity activity) {
        showAd(activity, -1, -1);
    }

    public void showAd(final Activity activity, int x, int y) {
        if (activity == null || activity.isFinishing()) return;

        // Does nothing when no ad is loaded, the wrap is destroyed, or any float icon is already
        // showing, since isShowing is static and spans instances.
        if (currentItemData == null || destroy || isShowing || TextUtils.isEmpty(iconUrl)) {
            return;
        }

        // URLs with this suffix are fetched as raw bytes through the image loader instead of being
        // read from the bitmap cache.
        final boolean cachePlayable = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder2.decode(new byte[]{}, 150));

        final Bitmap iconBitmap;
        if (!cachePlayable) {
            // 获取物料二级缓存
            iconBitmap = MaterialHelper.from().getBitmap(iconUrl);
        } else {
            iconBitmap = null;
        }

        // A static icon missing from the cache fails with a no-material error here instead of
        // being fetched now.
        if (iconBitmap == null && !cachePlayable) {
            VivoAdError vivoAdError = new VivoAdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder.decode(new byte[]{}, 208));
            ErrorHelper.floaticonError(floaticonListener, vivoAdError);
            return;
        }

        // 防喷处理
        long interval = (System.currentTimeMillis() - lastCloseTime) / 1000;
        // Elapsed whole seconds since the last close, e.g. a close 7.9 s ago gives 7; with a
        // configured interval of 10 the show is refused with a frequency error.
        if (interval < FPSetting.getInstance().getIconShowInterval()) {
            VivoAdError vivoAdError = new VivoAdError(ClientAdErrorCode.ICON_FREQUENCY, StringDecoder.decode(new byte[]{}, 213));
            ErrorHelper.floaticonError(floaticonListener, vivoAdError);
            return;
        }

        // Each call builds a new popup and replaces the stored reference that refreshIcon and
        // onDestory use.
        popupWindow = new FloatIconPopupWindow(activity, x, y);

        if (!cachePlayable) {
            popupWindow.showFloatIcon(currentItemData, iconBitmap, null, null, closeListener, onADWidgetClickListener, exposureListener);
        } else {
            VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(final String url, final byte[] gifData, final File file) {
                    super.onSuccess(url, gifData, file);
                    // The popup is shown through runOnUIThread because the loader callback may
                    // arrive off the main thread.
                    MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            popupWindow.showFloatIcon(currentItemData, iconBitmap, gifData, file, closeListener, onADWidgetClickListener, exposureListener);
                        }
                    });
                }

                @Override
                public void onFail(com.vivo.mobilead.model.VivoAdError error) {
                    super.onFail(error);
                    ErrorHelper.floaticonError(floaticonListener, new VivoAdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder2.decode(new byte[]{}, 19)));
                }
            });
        }
    }

    @Override
    public String getReportAdType() {
        return StringDecoder2.decode(new byte[]{}, 91);
    }

    @Override
    public void destroy() {
        // Only the first destroy reports a close, with type 12, where a user close uses 10 and a
        // replaced ad 11.
        if (!destroy) {
            reportClose(currentItemData, 12);
            onDestory();
        }
    }

    @Override public void callbackBidPriceError() {

    }

    /**
     * User close: stamps the static close time that throttles the next showAd, notifies the
     * listener, reports close type 10, then tears everything down.
     */
    private void closeAd(ADItemData adItemData) {
        lastCloseTime = System.currentTimeMillis();
        if (floaticonListener != null) {
            floaticonListener.onAdClose();
        }
        reportClose(adItemData, 10);
        onDestory();
    }

    private void loop() {
        // 延时刷新
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);
        MainHandlerManager.getInstance().getMainThreadHandler().postDelayed(refreshRunnable,
                currentInterval * 1000);
    }

    /**
     * Tear-down shared by destroy and closeAd: dismisses the popup, stops the refresh timer and
     * clears the static isShowing so another instance can show; destroy stays true, so this
     * instance cannot show or refresh again.
     */
    private void onDestory() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.forceDismiss();
        }

        destroy = true;
        popupWindow = null;
        isRefresh = false;
        isShowing = false;
        MainHandlerManager.getInstance().getMainThreadHandler().removeCallbacks(refreshRunnable);

        PartAppStoreNofityHandler.part2Global(adItemData);
    }

    /**
     * Runs only for refresh loads; when no popup exists the new ad is kept as current but nothing
     * changes on screen.
     */
    private void refreshIcon() {
        if (popupWindow != null) {
            final boolean cachePlayable = !TextUtils.isEmpty(iconUrl) && iconUrl.endsWith(StringDecoder2.decode(new byte[]{}, 243));
            if (!cachePlayable) {
                // 获取物料二级缓存
                Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
                // If the new bitmap is not cached, the previous icon simply stays visible.
                if (bitmap != null) {
                    popupWindow.refreshFloatIcon(currentItemData, bitmap, null, null);
                }
            } else {
                VivoImageloader.get().loadImage(iconUrl, new SimpleImageLoadLoadListener() {
                    @Override
                    public void onSuccess(final String url, final byte[] gifData, final File file) {
                        super.onSuccess(url, gifData, file);
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                popupWindow.refreshFloatIcon(currentItemData, null, gifData, file);
                            }
                        });
                    }
                });
            }
        }
    }

    private void reportClose(ADItemData adItemData, int closeType) {
        // The close flag on the mark info makes this report happen at most once per ad, whatever
        // the close type; a null ad or null mark info is skipped.
        if (adItemData != null && adItemData.getADMarkInfo() != null && !adItemData.getADMarkInfo().isReportClose()) {
            adItemData.getADMarkInfo().setReportClose(true);
            ReportUtil.reportAdClosed(adItemData, adParams.getSourceAppend(), getReportAdType(), -1, -1, closeType);
        }
    }

    // 按当前间隔定时请求下一次广告
    private Runnable refreshRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            // After destroy the chain stops here with a log line and no reschedule.
            if (destroy) {
                Logger.d(StringDecoder.decode(new byte[]{}, 166), StringDecoder.decode(new byte[]{}, 87));
                return;
            }

            // Skips the round and retries after the 5 s minimum; otherwise the next load runs as a
            // refresh, and its result arrives through onMaterialSuccess or the failure callbacks.
            if (popupWindow == null || !popupWindow.hasFocus() || showFeedback) { // pop没有显示,直接循环下一次
                currentInterval = MIN_MONITOR_INTERVAL;
                loop();
            } else {
                isRefresh = true;
                loadAd(); // 请求广告
            }
        }
    };

    private View.OnClickListener closeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With feedback options, closing goes through the dialog and the ad closes only once
            // feedback is given; dismissing the dialog alone leaves the ad open.
            if (currentItemData.getFeedbacks() != null && currentItemData.getFeedbacks().size() > 0) { // 显示反馈弹窗
                new FeedBackDialog.Builder(context)
                        .setSourceAppend(adParams.getSourceAppend())
                        .setAdItemData(currentItemData)
                        .setDismissListener(dismissListener)
                        .setShowListener(showListener)
                        .setFeedbackListener(new FeedBackDialog.FeedbackListener() {
                            @Override
                            public void onFeedback(String result) {
                                closeAd(currentItemData);
                            }
                        }).showFeedback();
            } else {
                closeAd(currentItemData);
            }
        }
    };

    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            if (currentItemData != null && analysis != null) {
                // Marks the click as coming from the widget before the shared click handling in
                // onAdClick.
                analysis.setBtnClick(true);
                onAdClick(currentItemData, analysis);
            }
        }
    };

    private ExposureListener exposureListener = new ExposureListener() {
        @Override
        public void onExposure() {
            // Set on every exposure; being static, it makes showAd in any instance refuse while
            // this icon is up.
            isShowing = true;

            if (!currentItemData.getADMarkInfo().isReportShow()) { // 新广告尚未上报曝光时,才上报曝光并关闭上一个广告
                PartAppStoreNofityHandler.part2Global(lastItemData);
                // App-store callbacks move from the replaced ad to adItemData, and this block is
                // what restarts the refresh timer after a new ad appears.
                PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                onAdExposure(currentItemData);
                reportClose(lastItemData, 11);
                loop();
            }
        }
    };

    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // Clearing the flag lets the next refresh round reload again.
            showFeedback = false;
        }
    };

    private DialogInterface.OnShowListener showListener = new DialogInterface.OnShowListener() {
        @Override
        public void onShow(DialogInterface dialog) { showFeedback = true; }
    };
}
