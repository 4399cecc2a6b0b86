/*
 * Fetches ads for one placement and filters them before handing them to a RequestCallback. Callers
 * build a task with build() and the chained setters, then run it; safelyRun moves the work to a
 * worker thread, submits an ADRequest built from the configured fields, and waits on its Future
 * for up to requestTimeout milliseconds. Each returned ADItemData is stamped with the request id
 * and render type, then checked against rules chosen by its sub code, bidding flag, ad style, ad
 * type and material type. Rejected ads and empty or failed outcomes all go through reportLink, and
 * the result is delivered on the main thread or inline, depending on uiThreadCallback.
 */
package com.vivo.mobilead.unified.base;

import android.net.Uri;
import android.text.TextUtils;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.model.NormalDeeplink;
import com.vivo.ad.model.RpkDeeplink;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.LinkReportUtil;
import com.vivo.mobilead.util.MainHandlerManager;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Runs as a SafeRunnable, so safelyRun is the entry point. All configuration fields are read
 * inside the worker task when it executes, not at the moment safelyRun is called.
 */
public class RequestTask extends SafeRunnable {
    private static final String TAG = null;
    private int browserVersion;
    private String pkgName;
    private String fingerprintId;
    private int adType;
    private RequestCallback requestCallback;
    private String requestId;
    private String sourceAppend;
    private int materialType;
    private int renderType;
    /**
     * Sent as the number of ads to request; stays 1 unless setAdCount changes it.
     */
    private int adCount = 1;
    /**
     * Passed unchanged into the ADRequest; stays -1 unless setFloorPrice is called.
     */
    private int floorPrice = -1;
    /**
     * Milliseconds to wait on the request Future, and also the budget from which the remaining
     * time passed to onSuccess is computed. The default is Integer.MAX_VALUE milliseconds.
     */
    private long requestTimeout = 0x7FFFFFFF;
    private String posId;
    /**
     * Keys are matched by isContainsSourceType to decide whether an integration bidding ad's
     * source is allowed. The whole map is also sent with the request.
     */
    private Map<String, String> sdkTokens;
    /**
     * Set just before onFailed is called, and checked first, so whichever failure path runs second
     * skips onFailed. It is volatile because the two paths can run on different threads when
     * uiThreadCallback is false. onSuccess neither checks nor sets it.
     */
    private volatile boolean isReport = false;
    private boolean isAppSupportAPI;
    /**
     * When true, callback work is posted through MainHandlerManager to the UI thread. When false,
     * it runs inline on whichever thread produced the outcome.
     */
    private boolean uiThreadCallback = true;
    private String wxAppId;
    private int renderStyle;

    public int getRenderStyle() {
        return renderStyle;
    }

    public static RequestTask build() {
        return new RequestTask();
    }

    /**
     * Writes this task's requestId and renderType into every returned ad's mark info. It returns
     * early on null or empty input, which is why the caller can invoke it before its own null
     * check.
     */
    private void initMarkInfo(List<ADItemData> aDItemDatas) {
        if (aDItemDatas == null || aDItemDatas.size() == 0) {
            return;
        }
        Iterator iterator = aDItemDatas.iterator();

        while (iterator.hasNext()) {
            ADItemData aDItemData = (ADItemData) iterator.next();
            aDItemData.getADMarkInfo().setRequestID(this.requestId);
            aDItemData.getADMarkInfo().setRenderType(this.renderType);
        }

    }

    /**
     * Returns true when the given bidding source type is one of three known media sources and
     * sdkTokens holds that source's key. For example, a GDT source type passes only if the GDT key
     * is among the map's keys. A null or empty map, or an unlisted source type, gives false.
     */
    private boolean isContainsSourceType(int sourceType) {
        if (this.sdkTokens != null && !this.sdkTokens.isEmpty()) {
            Iterator iterator = this.sdkTokens.keySet().iterator();

            while (iterator.hasNext()) {
                String source = (String) iterator.next();
                if (sourceType == ParserField.MediaSource.TT.intValue() && StringDecoder2.decode(new byte[]{}, 126).equals(source) || sourceType == ParserField.MediaSource.GDT.intValue() && StringDecoder.decode(new byte[]{}, 189).equals(source) || sourceType == ParserField.MediaSource.KS.intValue() && StringDecoder.decode(new byte[]{}, 86).equals(source)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Sends one load-response record. The ad style and ad id fall back to an empty string when no
     * ad is given. The status is "1" only when the ad's normal deeplink has status 1, otherwise
     * "0". Every caller in this class passes the renderStyle as the materialType argument.
     */
    private void reportLink(ADItemData aDItemData, String reason, String materialType) {
        String adStyle = aDItemData == null ? "" : String.valueOf(aDItemData.getAdStyle());
        String status = String.valueOf(0);
        if (aDItemData != null) {
            Deeplink deeplink = aDItemData.getNormalDeeplink();
            if (deeplink != null && 1 == deeplink.getStatus()) {
                status = String.valueOf(1);
            }
        }

        String adId = aDItemData != null ? aDItemData.getAdId() : "";
        // The download flag is "1" for every adType except 5, which sends "0".
        String isDownLoadStr = String.valueOf(1);
        if (this.adType == 5) {
            isDownLoadStr = String.valueOf(0);
        }

        LinkReportUtil.reportLinkLoadResponse(this.posId, this.pkgName, adStyle, status, this.requestId, adId, reason, String.valueOf(this.renderType), isDownLoadStr, String.valueOf(this.adType), materialType);
    }

    public RequestTask isAppSupportAPI(boolean isAppSupportAPI) {
        this.isAppSupportAPI = isAppSupportAPI;
        return this;
    }

    @Override
    public void safelyRun() {
        // The start time is taken before the hop to the worker thread. The remaining time given to
        // onSuccess therefore includes any queueing delay, not just the network wait.
        final long startTime = System.currentTimeMillis();
        WorkerThread.runOnWorkerThread(new SafeRunnable() {
            @Override
            public void safelyRun() {
                // adType 5 is sent with actDirect 1; every other ad type is sent with 2.
                int actDirect = RequestTask.this.adType == 5 ? 1 : 2;
                HashMap<String, String> reserveData = new HashMap();
                long firstInstallTime = DeviceInfo.PackageUtil.getFirstInstallTime();
                // Install and update times are added to the reserve data only when positive, so a
                // zero or failed lookup leaves the key out entirely.
                if (firstInstallTime > 0L) {
                    reserveData.put(StringDecoder2.decode(new byte[]{}, 252), "" + firstInstallTime);
                }

                long lastUpdateTime = DeviceInfo.PackageUtil.getLastUpdateTime();
                if (lastUpdateTime > 0L) {
                    reserveData.put(StringDecoder2.decode(new byte[]{}, 113), "" + lastUpdateTime);
                }


                // Submits the request and returns a Future at once. The listener below handles
                // only the failure callback, while the success data is taken from the Future.
                Future<List<ADItemData>> future = WorkerThread.submitOnExecutor(new RequestTaskUtil.ADRequest(RequestTask.this.posId, RequestTask.this.sourceAppend, RequestTask.this.adType, RequestTask.this.materialType, RequestTask.this.renderType,
                        RequestTask.this.adCount, actDirect, RequestTask.this.sdkTokens, reserveData, new RequestTaskUtil.ADRequestListener() {
                    @Override
                    public void onGet(List<ADItemData> result) {

                    }

                    @Override
                    public void onFail(final int errorCode, final String errorMsg) {
                        // Builds its own AdError rather than reusing the one created later, so the
                        // listener's code and message reach the callback unchanged.
                        final AdError error = new AdError(errorCode, errorMsg, RequestTask.this.requestId, (String)null, (int[])null);
                        error.setRequestId(RequestTask.this.requestId);
                        if (RequestTask.this.requestCallback != null) {
                            SafeRunnable pRunnable = new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    // The isReport check lets this path and the finally block
                                    // deliver onFailed only once when they run one after the
                                    // other.
                                    if (!RequestTask.this.isReport) {
                                        RequestTask.this.isReport = true;
                                        RequestTask.this.requestCallback.onFailed(error);
                                    }
                                }
                            };
                            if (RequestTask.this.uiThreadCallback) {
                                MainHandlerManager.getInstance().runOnUIThread(pRunnable);
                            } else {
                                pRunnable.run();
                            }
                        }

                        String reason = StringDecoder.decode(new byte[]{}, 167);
                        // A failure record is reported even when no callback is set.
                        RequestTask.this.reportLink(null, reason, String.valueOf(RequestTask.this.renderStyle));
                    }
                }, RequestTask.this.renderStyle, RequestTask.this.floorPrice, RequestTask.this.fingerprintId, RequestTask.this.wxAppId, RequestTask.this.browserVersion, RequestTask.this.isAppSupportAPI ? 1 : 0));
                // Defaults to NO_AD. This stays the error when every ad fails validation with sub
                // code 1, or when the response is empty. A rejected sub code replaces it, and an
                // exception replaces it again.
                final AdError error = new AdError(ClientAdErrorCode.NO_AD, StringDecoder.decode(new byte[]{}, 110), RequestTask.this.requestId, (String)null, (int[])null);
                final List<ADItemData> validItemDatas = new ArrayList();
                String token = null;
                // Both values are overwritten on every iteration, so the error carries the last
                // ad's token and priority. For example, with three ads the third ad's token is
                // used, even if only the first was valid.
                int[] showPriority = null;

                try {
                    // Blocks this worker thread until the result arrives. A timeout, interruption
                    // or execution failure throws and lands in the catch below.
                    List<ADItemData> aDItemDatas = (List)future.get(RequestTask.this.requestTimeout, TimeUnit.MILLISECONDS);
                    RequestTask.this.initMarkInfo(aDItemDatas);
                    if (aDItemDatas != null && !aDItemDatas.isEmpty()) {
                        Iterator iterator = aDItemDatas.iterator();

                        // Invalid ads are reported and skipped; the rest are delivered to the callback.
                        while(iterator.hasNext()) {
                            ADItemData model = (ADItemData)iterator.next();
                            token = model.getToken();
                            showPriority = model.getShowPriority();
                            // A sub code other than 1 rejects the ad and rewrites the error's code
                            // and message from that sub code. With several rejected ads, the last
                            // one's conversion is what the callback sees.
                            if (model.getSubCode() != 1) {
                                Logger.e(StringDecoder2.decode(new byte[]{}, 154), StringDecoder.decode(new byte[]{}, 13) + model.getSubCode());
                                error.setErrorCode(com.vivo.mobilead.unified.base.config.Error.vivoServerCodeConvert(model.getSubCode()));
                                error.setErrorMsg(com.vivo.mobilead.unified.base.config.Error.vivoServerMsgConvert(model.getSubCode()));
                                String subCodeReason = StringDecoder.decode(new byte[]{}, 131);
                                RequestTask.this.reportLink(model, subCodeReason, String.valueOf(RequestTask.this.renderStyle));
                            } else {
                                boolean isIntegrationBiddingAd = model.isIntegrationBiddingAd();
                                String requestLoadFailreason;
                                // Integration bidding ads are checked only for a load parameter
                                // and an allowed source type. None of the style, type or material
                                // checks in the else branch apply to them.
                                if (isIntegrationBiddingAd) {
                                    if (model.getIntegrationBiddingInfo() == null || TextUtils.isEmpty(model.getIntegrationBiddingInfo().getLoadParam())) {
                                        Logger.e(StringDecoder2.decode(new byte[]{}, 74), StringDecoder.decode(new byte[]{}, 167));
                                        requestLoadFailreason = StringDecoder2.decode(new byte[]{53, 116, 98, 109, 49, 117, 98, 87, 52, 119, 61, 61, 10}, 213);
                                        RequestTask.this.reportLink(model, requestLoadFailreason, String.valueOf(RequestTask.this.renderStyle));
                                        continue;
                                    }

                                    if (!RequestTask.this.isContainsSourceType(model.getIntegrationBiddingInfo().getSourceType())) {
                                        Logger.e(StringDecoder2.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 228));
                                        String reportReason = StringDecoder.decode(new byte[]{}, 206);
                                        RequestTask.this.reportLink(model, reportReason, String.valueOf(RequestTask.this.renderStyle));
                                        continue;
                                    }
                                } else {
                                    // Non-bidding ads must match the ad type this task requested;
                                    // otherwise they are reported and skipped.
                                    if (model.getAdType() != RequestTask.this.adType) {
                                        Logger.e(StringDecoder.decode(new byte[]{}, 16), StringDecoder2.decode(new byte[]{}, 208));
                                        requestLoadFailreason = StringDecoder2.decode(new byte[]{112, 90, 87, 108, 108, 97, 87, 86, 112, 103, 61, 61, 10}, 150);
                                        RequestTask.this.reportLink(model, requestLoadFailreason, String.valueOf(RequestTask.this.renderStyle));
                                        continue;
                                    }

                                    // Styles 2 and 12 require normal app info.
                                    if ((model.getAdStyle() == 2 || model.getAdStyle() == 12) && model.getNormalAppInfo() == null) {
                                        Logger.e(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 112));
                                        requestLoadFailreason = StringDecoder2.decode(new byte[]{87, 109, 112, 97, 97, 108, 112, 113, 88, 103, 61, 61, 10}, 105);
                                        RequestTask.this.reportLink(model, requestLoadFailreason, String.valueOf(RequestTask.this.renderStyle));
                                        continue;
                                    }

                                    // Appointment ads need both app info and a normal deeplink.
                                    // Either one missing rejects the ad, regardless of style.
                                    boolean isAppointmentAd = model.isAppointmentAd();
                                    if (isAppointmentAd) {
                                        if (model.getNormalAppInfo() == null || model.getNormalDeeplink() == null) {
                                            Logger.e(StringDecoder.decode(new byte[]{}, 215), StringDecoder2.decode(new byte[]{}, 100));
                                            requestLoadFailreason = StringDecoder2.decode(new byte[]{85, 50, 78, 84, 89, 49, 78, 106, 86, 119, 61, 61, 10}, 96);
                                            RequestTask.this.reportLink(model, requestLoadFailreason, String.valueOf(RequestTask.this.renderStyle));
                                            continue;
                                        }
                                    }

                                    // Style 1 requires a non-empty link URL.
                                    if (model.getAdStyle() == 1 && TextUtils.isEmpty(model.getLinkUrl())) {
                                        Logger.e(StringDecoder2.decode(new byte[]{}, 240), StringDecoder2.decode(new byte[]{}, 26));
                                        String reportThe08Reason = StringDecoder.decode(new byte[]{}, 152);
                                        RequestTask.this.reportLink(model, reportThe08Reason, String.valueOf(RequestTask.this.renderStyle));
                                        continue;
                                    }

                                    // Style 8 is kept if it has at least one of a normal deeplink,
                                    // an rpk deeplink or app info, and rejected only when all
                                    // three are null.
                                    if (model.getAdStyle() == 8) {
                                        NormalDeeplink normalLink = model.getNormalDeeplink();
                                        RpkDeeplink rpkDeeplink = model.getRpkDeeplink();
                                        if (normalLink == null && rpkDeeplink == null && model.getNormalAppInfo() == null) {
                                            Logger.e(StringDecoder2.decode(new byte[]{}, 126), StringDecoder.decode(new byte[]{}, 108));
                                            requestLoadFailreason = StringDecoder2.decode(new byte[]{122, 118, 55, 79, 47, 115, 55, 43, 121, 103, 61, 61, 10}, 253);
                                            RequestTask.this.reportLink(model, requestLoadFailreason, String.valueOf(RequestTask.this.renderStyle));
                                            continue;
                                        }
                                    }

                                    // For adType 9 the checks depend on the ad's own material
                                    // type. Type 44 needs an interact URL, type 7 needs a video
                                    // URL, and type 45 needs both. Any other material type passes
                                    // this block without a check.
                                    if (9 == RequestTask.this.adType) {
                                        int matType = model.getMaterialType();
                                        if (44 == matType && (model.getInteractInfo() == null || TextUtils.isEmpty(model.getInteractInfo().getInteractUrl()))) {
                                            Logger.e(StringDecoder.decode(new byte[]{}, 201), StringDecoder2.decode(new byte[]{}, 114));
                                            String intMaterialError = StringDecoder.decode(new byte[]{}, 189);
                                            RequestTask.this.reportLink(model, intMaterialError, String.valueOf(RequestTask.this.renderStyle));
                                            continue;
                                        }

                                        if (7 == model.getMaterialType()) {
                                            if (model.getVideo() == null || TextUtils.isEmpty(model.getVideo().getVideoUrl())) {
                                                Logger.e(StringDecoder.decode(new byte[]{}, 116), StringDecoder2.decode(new byte[]{}, 10));
                                                requestLoadFailreason = StringDecoder2.decode(new byte[]{74, 66, 81, 107, 70, 67, 81, 85, 73, 81, 61, 61, 10}, 23);
                                                RequestTask.this.reportLink(model, requestLoadFailreason, String.valueOf(RequestTask.this.renderStyle));
                                                continue;
                                            }
                                        } else if (45 == model.getMaterialType() && (model.getVideo() == null || TextUtils.isEmpty(model.getVideo().getVideoUrl()) || model.getInteractInfo() == null || TextUtils.isEmpty(model.getInteractInfo().getInteractUrl()))) {
                                            Logger.e(StringDecoder2.decode(new byte[]{}, 170), StringDecoder.decode(new byte[]{}, 137));
                                            String intVidError = StringDecoder.decode(new byte[]{}, 156);
                                            RequestTask.this.reportLink(model, intVidError, String.valueOf(RequestTask.this.renderStyle));
                                            continue;
                                        }
                                    } else {
                                        // For all other ad types, an ad needs either an AdMaterial
                                        // or a video with a non-empty URL.
                                        AdMaterial material = model.getAdMaterial();
                                        if (material == null && (model.getVideo() == null || TextUtils.isEmpty(model.getVideo().getVideoUrl()))) {
                                            Logger.e(StringDecoder.decode(new byte[]{}, 62), StringDecoder2.decode(new byte[]{}, 32));
                                            String materialError = StringDecoder.decode(new byte[]{}, 184);
                                            RequestTask.this.reportLink(model, materialError, String.valueOf(RequestTask.this.renderStyle));
                                            continue;
                                        }

                                        // When the task asked for material type 2, a missing video
                                        // object rejects the ad, even if it has an AdMaterial.
                                        if (model.getVideo() == null && RequestTask.this.materialType == 2) {
                                            String materialVideoError = StringDecoder2.decode(new byte[]{115, 52, 79, 122, 103, 55, 79, 68, 116, 103, 61, 61, 10}, 128);
                                            RequestTask.this.reportLink(model, materialVideoError, String.valueOf(RequestTask.this.renderStyle));
                                            continue;
                                        }
                                    }
                                }

                                // Reached only after every check that applies has passed. Order is
                                // kept, so index 0 is the first valid ad from the response.
                                validItemDatas.add(model);
                            }
                        }

                        error.setToken(token);
                        error.setShowPriority(showPriority);
                        // Only the first valid ad gets isZkUrl set. It is true when one query
                        // parameter of its interact URL equals a fixed value, and false when that
                        // parameter is absent or different.
                        if (validItemDatas.size() > 0) {
                            ADItemData result = (ADItemData)validItemDatas.get(0);
                            if (result != null) {
                                InteractInfo interactInfo = result.getInteractInfo();
                                if (interactInfo != null) {
                                    interactInfo.isZkUrl = TextUtils.equals(Uri.parse(interactInfo.getInteractUrl()).getQueryParameter(StringDecoder.decode(new byte[]{}, 159)), StringDecoder2.decode(new byte[]{}, 245));
                                }
                            }
                        }
                    } else {
                        // A null or empty list is reported here. The callback still receives the
                        // default NO_AD error from the finally block.
                        String emptyReason = StringDecoder2.decode(new byte[]{}, 68);
                        RequestTask.this.reportLink(null, emptyReason, String.valueOf(RequestTask.this.renderStyle));
                    }
                } catch (Exception e) {
                    // Every exception in the try block is reported as REQUEST_TIMEOUT, including
                    // failures thrown while validating ads. Ads validated before the exception
                    // stay in validItemDatas.
                    Logger.e(StringDecoder.decode(new byte[]{}, 123), StringDecoder2.decode(new byte[]{}, 202), e);
                    error.setErrorCode(ClientAdErrorCode.REQUEST_TIMEOUT);
                    error.setErrorMsg(StringDecoder2.decode(new byte[]{}, 3));
                    error.setToken(token);
                    error.setShowPriority(showPriority);
                    String exReason = StringDecoder.decode(new byte[]{}, 49);
                    RequestTask.this.reportLink(null, exReason, String.valueOf(RequestTask.this.renderStyle));
                } finally {
                    // Runs on every outcome. Any valid ads mean onSuccess, even after an
                    // exception; otherwise onFailed is called with the assembled error, unless a
                    // failure was already delivered.
                    if (RequestTask.this.requestCallback != null) {
                        SafeRunnable pRunnable = new SafeRunnable() {
                            @Override
                            public void safelyRun() {
                                if (validItemDatas.size() > 0) {
                                    // The second argument is the time left from the request
                                    // budget. For example, a 5000 ms timeout with 1200 ms elapsed
                                    // since startTime passes 3800.
                                    RequestTask.this.requestCallback.onSuccess(validItemDatas, RequestTask.this.requestTimeout - (System.currentTimeMillis() - startTime));
                                } else if (!RequestTask.this.isReport) {
                                    RequestTask.this.isReport = true;
                                    RequestTask.this.requestCallback.onFailed(error);
                                }

                            }
                        };
                        if (RequestTask.this.uiThreadCallback) {
                            MainHandlerManager.getInstance().runOnUIThread(pRunnable);
                        } else {
                            pRunnable.run();
                        }
                    }

                }
            }
        });
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained after build(). Values
     * must be set before the worker task runs to take effect.
     */
    public RequestTask setAdCount(int adCount) {
        this.adCount = adCount;
        return this;
    }

    public RequestTask setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    public RequestTask setBrowserVersion(int browserVersion) {
        this.browserVersion = browserVersion;
        return this;
    }

    public RequestTask setFingerprintId(String fingerprintId) {
        this.fingerprintId = fingerprintId;
        return this;
    }

    public RequestTask setFloorPrice(int floorPrice) {
        this.floorPrice = floorPrice;
        return this;
    }

    public RequestTask setMaterialType(int materialType) {
        this.materialType = materialType;
        return this;
    }

    public RequestTask setPkgName(String pkgName) {
        this.pkgName = pkgName;
        return this;
    }

    public RequestTask setPosId(String posId) {
        this.posId = posId;
        return this;
    }

    public RequestTask setRenderStyle(int renderStyle) {
        this.renderStyle = renderStyle;
        return this;
    }

    public RequestTask setRenderType(int renderType) {
        this.renderType = renderType;
        return this;
    }

    public RequestTask setRequestCallback(RequestCallback requestCallback) {
        this.requestCallback = requestCallback;
        return this;
    }

    public RequestTask setRequestId(String requestId) {
        this.requestId = requestId;
        return this;
    }

    public RequestTask setRequestTimeout(long requestTimeout) {
        this.requestTimeout = requestTimeout;
        return this;
    }

    /**
     * The map is stored by reference and read later on the worker thread by both the request and
     * isContainsSourceType.
     */
    public RequestTask setSdkTokens(Map<String, String> sdkTokens) {
        this.sdkTokens = sdkTokens;
        return this;
    }

    public RequestTask setSourceAppend(String sourceAppend) {
        this.sourceAppend = sourceAppend;
        return this;
    }

    /**
     * Passing false makes callbacks run on background threads, so the callback must not touch UI
     * directly.
     */
    public RequestTask setUiThreadCallback(boolean uiThreadCallback) {
        this.uiThreadCallback = uiThreadCallback;
        return this;
    }

    /**
     * The stored value is sent with the request as the WeChat app id argument of ADRequest.
     */
    public RequestTask setWxAppid(String wxAppid) {
        this.wxAppId = wxAppid;
        return this;
    }
}
