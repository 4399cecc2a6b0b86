/*
 * Runs one ad-load request: the chained setters collect position, type, pricing and token
 * settings, then safelyRun records link progress, reports the request and passes the network call
 * to a worker thread. That worker waits on the returned future for up to the timeout. It checks
 * each returned ad against type- and material-specific rules, reports every rejected item, and
 * keeps the accepted ones in server order. When a callback is set, the outcome reaches
 * RequestCallback on the UI thread as either the accepted list or an AdError. Before each error
 * callback the code checks and sets isReport, so once one path has posted an error, the other path
 * skips its own.
 */
package com.vivo.mobilead.util;

import app.base.impl.transport.log.Logger;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.Deeplink;
import com.vivo.mobilead.installtoast.InstallToastHelper;
import com.vivo.mobilead.manager.FPSetting;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.splash.splashlink.SplashLinkManager;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * The entry point is safelyRun. isReport and mAdError are never reset, so each instance is meant
 * to carry a single request, and the setters must be called before it runs.
 */
public class ADRequestTask extends SafeRunnable {

    private static final String TAG = null;
    private String mPositionId;
    private String mSourceAppend;
    private int mAdType;
    /**
     * Defaults to 1. It goes into the request report, the network request and every link report as
     * text.
     */
    private int renderType = 1;
    private int adCount;
    /**
     * Defaults to 1. A value of 2 makes ads of any type other than 9 be rejected when they carry
     * no video, even if they have other material.
     */
    private int materialType = 1;
    private int reqType = 1;
    private RequestCallback mCallback;
    /**
     * Shared between the listener's onFail and the final UI runnable; whichever delivers an error
     * first sets it, and the other then skips.
     */
    private volatile boolean isReport = false;
    /**
     * Milliseconds. safelyRun replaces zero or negative values with Long.MAX_VALUE, so the future
     * wait then has no practical limit.
     */
    private long mRequestTimeOut;
    /**
     * Written on the worker and read by the UI runnable. It starts as NO_AD once a result arrives,
     * picks up the server code of any item rejected by subCode, and is replaced by REQUEST_TIMEOUT
     * on an exception.
     */
    private AdError mAdError;
    private String mReportAdType;
    private String mRequestId;
    private String splashLinkTaskKey;

    private String pkgName;
    /**
     * -1 unless set; forwarded unchanged to both the request report and the network request.
     */
    private int floorPrice = -1;
    /**
     * Its keys decide which bidding source types are accepted, and whether it is non-null is sent
     * as a flag in the request report.
     */
    private Map<String, String> sdkTokens;
    private String fingerprintId;
    private String wxAppId;
    private int browserVersion;
    private boolean wxAppSupportAPI;

    /**
     * Static factory that returns a new task each time; use one per request.
     */
    public static ADRequestTask build() {
        return new ADRequestTask();
    }

    public ADRequestTask setReportAdType(String reportAdType) {
        mReportAdType = reportAdType;
        return this;
    }

    public ADRequestTask setReqId(String reqId) {
        this.mRequestId = reqId;
        return this;
    }

    public ADRequestTask setRequestTimeOut(long timeOut) {
        this.mRequestTimeOut = timeOut;
        return this;
    }

    public ADRequestTask setPositionId(String positonId) {
        this.mPositionId = positonId;
        return this;
    }


    public ADRequestTask setSourceAppend(String sourceAppend) {
        this.mSourceAppend = sourceAppend;
        return this;
    }


    public ADRequestTask setAdType(int adType) {
        this.mAdType = adType;
        return this;
    }


    public ADRequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }


    public ADRequestTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }


    public ADRequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }


    public ADRequestTask setReqType(int reqType) {
        this.reqType = reqType;
        return this;
    }

    public ADRequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public ADRequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public ADRequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public ADRequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public ADRequestTask setSplashLinkTaskKey(String splashLinkTaskKey) {
        this.splashLinkTaskKey = splashLinkTaskKey;
        return this;
    }

    public ADRequestTask setWxAppid(String wxAppId) {
        this.wxAppId = wxAppId;
        return this;
    }

    /**
     * Unlike the other setters this returns nothing, so it cannot be chained.
     */
    public void setWxAppSupportAPI(boolean wxAppSupportAPI) {
        this.wxAppSupportAPI = wxAppSupportAPI;
    }

    public ADRequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    /**
     * If no callback is set, the request still runs and reports link status, but no result or
     * error is delivered.
     */
    public ADRequestTask setCallback(RequestCallback cb) {
        this.mCallback = cb;
        return this;
    }

    @Override
    public void safelyRun() {
        // Marks the start of the link under splashLinkTaskKey before any other work.
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder2.decode(new byte[]{}, 196));
        // Example: 0 or -5 becomes Long.MAX_VALUE, while 3000 stays 3000 ms. The value is written
        // back to the field because the worker reads the field, not this local.
        long requestTimeOut = this.mRequestTimeOut;
        if (requestTimeOut <= 0) {
            requestTimeOut = Long.MAX_VALUE;
        }
        this.mRequestTimeOut = requestTimeOut;
        // Type 2 reads a stored orientation setting that defaults to 1; every other type uses the
        // current request orientation.
        int orientation = mAdType == 2 ?
                FPSetting.getInstance().getInt(StringDecoder2.decode(new byte[]{}, 217), 1)
                : Utils.getRequestOrientation();
        SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder2.decode(new byte[]{}, 178));
        // Reported before the network call, so a request is counted even if it later fails. The
        // last argument says whether sdkTokens was supplied.
        ReportUtil.reportAdRequest(mReportAdType,
                mRequestId,
                mPositionId,
                mSourceAppend, orientation,
                materialType,
                reqType,
                0,
                renderType,
                -1,
                ADRequestTask.this.floorPrice,
                ParserField.MediaSource.VIVO.intValue(),
                sdkTokens != null
        );
        Logger.d(StringDecoder.decode(new byte[]{}, 90), StringDecoder.decode(new byte[]{}, 41) + ADRequestTask.this.mRequestTimeOut);
        // The network work moves off the calling thread, and this method returns right after
        // posting it.
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {

                // Install and update times are added only when positive, so unknown or zero values
                // are left out of the request.
                Map<String, String> equipment = new HashMap<String, String>();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                if (firstInstallTime > 0) {
                    equipment.put(StringDecoder2.decode(new byte[]{}, 34), "" + firstInstallTime);
                }
                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0) {
                    equipment.put(StringDecoder.decode(new byte[]{}, 192), "" + lastUpdateTime);
                }

                // The parsed list comes back through the future. The listener only handles
                // failure, and its onGet is intentionally empty because the list is read from
                // futureResult below.
                Future<List<ADItemData>> futureResult = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(
                        mPositionId,
                        mSourceAppend,
                        mAdType,
                        materialType,
                        renderType,
                        adCount,
                        1,
                        sdkTokens,
                        equipment,
                        new RequestTaskUtil.ADRequestListener() {
                            @Override
                            public void onGet(List<ADItemData> list) {

                            }

                            @Override
                            public void onFail(int response, String msg) {
                                // Failure path: logs the code and message, marks the link, and
                                // posts an error on the UI thread only if no error has been
                                // delivered yet.
                                Logger.d(StringDecoder.decode(new byte[]{}, 172), StringDecoder2.decode(new byte[]{}, 236) + response + StringDecoder2.decode(new byte[]{}, 29) + msg);
                                SplashLinkManager.getInstance().putLink(splashLinkTaskKey,
                                        StringDecoder2.decode(new byte[]{}, 183));
                                if (!isReport) {
                                    isReport = true;
                                    // Built from the server response and message; the request id
                                    // is attached afterwards so the callback can match it.
                                    final AdError error = new AdError(response, msg, null, null);
                                    error.setRequestId(mRequestId);
                                    if (mCallback != null) {
                                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                                            @Override
                                            public void safelyRun() {
                                                mCallback.onAdError(error);
                                            }
                                        });
                                    }
                                }
                                // Runs even when the error was already delivered, so every failure
                                // still produces a link report.
                                reportLink(null, StringDecoder.decode(new byte[]{}, 37));
                            }
                        }, -1, ADRequestTask.this.floorPrice, fingerprintId, wxAppId, browserVersion, wxAppSupportAPI ? 1 : 0));

                // Filled only on this worker before the finally block posts the UI runnable, which
                // then reads it.
                List<ADItemData> validItemDatas = new ArrayList<>();
                // Both keep the values of the last item looped over and are attached to the error
                // when no item is accepted.
                String token = null;
                int[] showPriority = null;
                try {
                    // Blocks up to mRequestTimeOut ms. A timeout, interruption or execution
                    // failure all land in the catch below.
                    List<ADItemData> list = futureResult.get(mRequestTimeOut, TimeUnit.MILLISECONDS);
                    // Stamps the request id on every returned item before filtering, so rejected
                    // items carry it too.
                    initMarkInfo(list);
                    //请求成功
                    mAdError = new AdError(ClientAdErrorCode.NO_AD, StringDecoder2.decode(new byte[]{}, 96), mRequestId, null, null);
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey, StringDecoder.decode(new byte[]{}, 82));
                    // A null or empty list is reported without an item, and the callback later
                    // receives this NO_AD error.
                    if (list == null || list.isEmpty()) {
                        reportLink(null, StringDecoder2.decode(new byte[]{}, 85));
                    } else {
                        for (ADItemData data : list) {
                            token = data.getToken();
                            showPriority = data.getShowPriority();
                            int subCode = data.getSubCode();
                            // A subCode other than 1 rejects the item and converts the server code
                            // into the error. If two items are rejected this way, the error
                            // carries the later one's code and message.
                            if (subCode != 1) {
                                Logger.e(StringDecoder.decode(new byte[]{}, 244), StringDecoder.decode(new byte[]{}, 96) + subCode);
                                mAdError.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(subCode));
                                mAdError.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(subCode));
                                reportLink(data, StringDecoder.decode(new byte[]{}, 62));
                                continue;
                            }
                            // Bidding ads need a load param and a source type backed by a supplied
                            // token, and they skip every check in the else branch. That branch
                            // first compares the item type with getRealAdType, so a type-10
                            // request accepts items of type 2.
                            if (data.isIntegrationBiddingAd()) {
                                if (data.getIntegrationBiddingInfo() == null
                                        || TextUtils.isEmpty(data.getIntegrationBiddingInfo().getLoadParam())) {
                                    Logger.e(StringDecoder.decode(new byte[]{}, 194), StringDecoder.decode(new byte[]{}, 1));
                                    reportLink(data, StringDecoder2.decode(new byte[]{}, 182));
                                    continue;
                                }
                                if (!isContainsSourceType(data.getIntegrationBiddingInfo().getSourceType())) {
                                    Logger.e(StringDecoder.decode(new byte[]{}, 11), StringDecoder.decode(new byte[]{}, 159));
                                    reportLink(data, StringDecoder.decode(new byte[]{}, 151));
                                    continue;
                                }
                            } else {
                                // 判断返回的广告类型是否与请求广告类型匹配
                                if (data.getAdType() != getRealAdType()) {
                                    Logger.e(StringDecoder2.decode(new byte[]{}, 26), StringDecoder.decode(new byte[]{}, 225));
                                    reportLink(data, StringDecoder2.decode(new byte[]{}, 252));
                                    continue;
                                }
                                //判断应用下载类广告详情数据是否不为空
                                if ((data.getAdStyle() == 2 || data.getAdStyle() == 12) && data.getNormalAppInfo() == null) {
                                    Logger.e(StringDecoder.decode(new byte[]{}, 90), StringDecoder2.decode(new byte[]{}, 85));
                                    reportLink(data, StringDecoder.decode(new byte[]{}, 162));
                                    continue;
                                }
                                // 如果是预约类广告 预约类字段不为空
                                if (data.isAppointmentAd() && (data.getNormalAppInfo() == null || data.getNormalDeeplink() == null)) {
                                    Logger.e(StringDecoder.decode(new byte[]{}, 108), StringDecoder2.decode(new byte[]{}, 168));
                                    reportLink(data, StringDecoder.decode(new byte[]{}, 167));
                                    continue;
                                }
                                // Style 1 ads must have a link URL.
                                if (data.getAdStyle() == 1 && TextUtils.isEmpty(data.getLinkUrl())) {
                                    Logger.e(StringDecoder.decode(new byte[]{}, 69), StringDecoder2.decode(new byte[]{}, 231));
                                    reportLink(data, StringDecoder.decode(new byte[]{}, 111));
                                    continue;
                                }
                                // Style 8 ads are accepted if any one of the normal deeplink, rpk
                                // deeplink or app info is present.
                                if (data.getAdStyle() == 8) {
                                    if (data.getNormalDeeplink() == null && data.getRpkDeeplink() == null && data.getNormalAppInfo() == null) {
                                        Logger.e(StringDecoder.decode(new byte[]{}, 219), StringDecoder.decode(new byte[]{}, 197));
                                        reportLink(data, StringDecoder2.decode(new byte[]{}, 69));
                                        continue;
                                    }
                                }
                                // For type 9 the check depends on material type: 44 needs an
                                // interact URL, 7 needs a video URL, and 45 needs both. Any other
                                // material type passes with no content check.
                                if (9 == ADRequestTask.this.mAdType) {
                                    if (44 == data.getMaterialType()) {
                                        if (data.getInteractInfo() == null || TextUtils.isEmpty(data.getInteractInfo().getInteractUrl())) {
                                            Logger.e(StringDecoder.decode(new byte[]{}, 72), StringDecoder2.decode(new byte[]{}, 4));
                                            reportLink(data, StringDecoder2.decode(new byte[]{}, 188));
                                            continue;
                                        }
                                    } else if (7 == data.getMaterialType()) {
                                        if (data.getVideo() == null || TextUtils.isEmpty(data.getVideo().getVideoUrl())) {
                                            Logger.e(StringDecoder2.decode(new byte[]{}, 116), StringDecoder.decode(new byte[]{}, 101));
                                            reportLink(data, StringDecoder2.decode(new byte[]{}, 151));
                                            continue;
                                        }
                                    } else if (45 == data.getMaterialType()) {
                                        if (data.getVideo() == null || TextUtils.isEmpty(data.getVideo().getVideoUrl()) || data.getInteractInfo() == null || TextUtils.isEmpty(data.getInteractInfo().getInteractUrl())) {
                                            Logger.e(StringDecoder2.decode(new byte[]{}, 183), StringDecoder2.decode(new byte[]{}, 58));
                                            reportLink(data, StringDecoder2.decode(new byte[]{}, 24));
                                            continue;
                                        }
                                    }
                                } else {
                                    // For other types an item needs either ad material or a video
                                    // with a URL. Example: material present but no video passes
                                    // when materialType is 1 and is rejected when it is 2.
                                    if (data.getAdMaterial() == null
                                            && (data.getVideo() == null || TextUtils.isEmpty(data.getVideo().getVideoUrl()))) {
                                        Logger.e(StringDecoder.decode(new byte[]{}, 133), StringDecoder.decode(new byte[]{}, 87));
                                        reportLink(data, StringDecoder2.decode(new byte[]{}, 64));
                                        continue;
                                    } else if (data.getVideo() == null && ADRequestTask.this.materialType == 2) {
                                        reportLink(data, StringDecoder2.decode(new byte[]{}, 165));
                                        continue;
                                    }
                                }
                            }
                            // Only items that passed every check for their branch reach this
                            // point, in the order the server sent them.
                            validItemDatas.add(data);
                        }
                        // When nothing is accepted, the NO_AD or subCode error gets the token and
                        // show priority of the last item looped over.
                        if (validItemDatas.size() == 0) {
                            mAdError.setToken(token);
                            mAdError.setShowPriority(showPriority);
                        } else {
                            // Only the first accepted item drives the install-toast settings and
                            // the interact-URL parsing; later items are left as they are.
                            ADItemData adInfo = validItemDatas.get(0);
                            if (adInfo != null) {
                                setShowToast(adInfo);
                            }
                            // 只有带互动链接的广告才需要解析
                            if (adInfo != null && adInfo.getInteractInfo() != null
                                    && !TextUtils.isEmpty(adInfo.getInteractInfo().getInteractUrl())) {
                                // isZkUrl is true only when this query parameter of the interact
                                // URL equals the expected value; a missing parameter gives null
                                // and therefore false.
                                String richMedia = Uri.parse(adInfo.getInteractInfo().getInteractUrl()).getQueryParameter(StringDecoder.decode(new byte[]{}, 230));
                                adInfo.getInteractInfo().isZkUrl = TextUtils.equals(richMedia, StringDecoder.decode(new byte[]{}, 132));
                            }
                        }
                    }
                } catch (Exception e) {
                    //请求异常
                    Logger.e(StringDecoder.decode(new byte[]{}, 187), StringDecoder2.decode(new byte[]{}, 237), e);
                    // Every exception is reported as REQUEST_TIMEOUT. token and showPriority hold
                    // whatever the loop reached before the exception, or null if it failed
                    // earlier.
                    mAdError = new AdError(ClientAdErrorCode.REQUEST_TIMEOUT, StringDecoder2.decode(new byte[]{}, 146), mRequestId, token, showPriority);
                    SplashLinkManager.getInstance().putLink(splashLinkTaskKey,
                            StringDecoder.decode(new byte[]{}, 243));
                    // Reported without an item because no particular ad is at fault.
                    reportLink(null, StringDecoder.decode(new byte[]{}, 7));
                } finally {
                    // Runs on success, empty result and exception alike, posting exactly one UI
                    // runnable when a callback exists.
                    if (mCallback != null) {
                        MainHandlerManager.getInstance().runOnUIThread(new SafeRunnable() {
                            @Override
                            public void safelyRun() {

                                // A non-empty list takes priority, so success is delivered even if
                                // mAdError was set by rejected items.
                                if (validItemDatas.size() > 0) {
                                    mCallback.onAdSuccess(validItemDatas);
                                } else {
                                    if (mAdError != null) {
                                        // Skipped when onFail has already delivered an error for
                                        // this task.
                                        if (!isReport) {
                                            isReport = true;
                                            mCallback.onAdError(mAdError);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Does nothing for a null or empty list; otherwise sets mRequestId on each item's mark info.
     */
    private void initMarkInfo(List<ADItemData> itemDatas) {

        if (itemDatas == null || itemDatas.size() == 0) {
            return;
        }
        for (ADItemData data : itemDatas) {
            data.getADMarkInfo().setRequestID(mRequestId);
        }

    }

    /**
     * Returns true only when the source type is TT, GDT or KS and sdkTokens contains the key for
     * that source. Any other source type, or null or empty tokens, gives false.
     */
    private boolean isContainsSourceType(int sourceType) {
        if (sourceType == ParserField.MediaSource.TT.intValue() && sdkTokens != null && !sdkTokens.isEmpty() && sdkTokens.keySet().contains(StringDecoder2.decode(new byte[]{}, 187))) {
            return true;
        } else if (sourceType == ParserField.MediaSource.GDT.intValue() && sdkTokens != null && !sdkTokens.isEmpty() && sdkTokens.keySet().contains(StringDecoder2.decode(new byte[]{}, 65))) {
            return true;
        } else if (sourceType == ParserField.MediaSource.KS.intValue() && sdkTokens != null && !sdkTokens.isEmpty() && sdkTokens.keySet().contains(StringDecoder.decode(new byte[]{}, 185))) {
            return true;

        }
        return false;
    }

    /**
     * A reminder value of 0 hides the toast and removes the receiver. Any other value shows it,
     * registers the receiver and multiplies the interval by 1000, so 30 becomes 30000. A null
     * config leaves the helper unchanged.
     */
    private void setShowToast(ADItemData adInfo) {
        AdConfig adConfig = adInfo.getAdConfig();
        if (adConfig != null) {
            if (adConfig.getShowActiveReminder() == 0) {
                InstallToastHelper.from().setShow(false);
                InstallToastHelper.from().removeReceiver();
            } else {
                InstallToastHelper.from().setShow(true);
                InstallToastHelper.from().addReceiver();
                InstallToastHelper.from().setIntervalTime(adConfig.getActiveReminderInterval() * 1000);
            }
        }
    }

    /**
     * With null data the ad type and ad id are empty and hasDeepLink is "0". With data,
     * hasDeepLink is "1" only when the normal deeplink exists with status 1.
     */
    private void reportLink(ADItemData data, String linkStatus) {
        String adType = data == null ? "" : String.valueOf(data.getAdStyle());
        String hasDeepLink = String.valueOf(0);
        if (data != null) {
            final Deeplink deeplink = data.getNormalDeeplink();
            if (deeplink != null && 1 == deeplink.getStatus()) {
                hasDeepLink = String.valueOf(1);
            }
        }
        String srcAdid = data != null ? data.getAdId() : "";
        LinkReportUtil.reportLinkLoadResponse(mPositionId, pkgName, adType, hasDeepLink, mRequestId, srcAdid, linkStatus,
                String.valueOf(renderType), String.valueOf(0), String.valueOf(mAdType));
    }

    /**
     * Maps type 10 to 2 and leaves every other type unchanged; for example 10 gives 2, 2 gives 2
     * and 9 gives 9.
     */
    private int getRealAdType() {
        int adType = this.mAdType;
        if (adType == 10 || adType == 2) {
            adType = 2;
        }
        return adType;
    }

    /**
     * Both methods are invoked on the UI thread. A run ends with at most one onAdSuccess, and
     * onAdError is skipped once isReport is set.
     */
    public interface RequestCallback {
        void onAdSuccess(List<ADItemData> dataList);

        void onAdError(AdError error);

    }
}
