package com.vivo.mobilead.unified;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.InteractInfo;
import com.vivo.ad.video.video.VBannerView;
import com.vivo.mobilead.listener.IExtendCallback;
import com.vivo.mobilead.manager.VivoAdHelper;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.net.AdHttpExecutor;
import com.vivo.mobilead.net.DataLoadError;
import com.vivo.mobilead.net.ZkActiveRequest;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.RequestTask;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.RequestCallback;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.MD5Util;
import com.vivo.mobilead.util.PositionHelper;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.WorkerThread;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import app.base.impl.transport.log.Logger;

/**
 * The vivo source of one ad format: asks the ad server for one ad of the position (RequestTask), then loads its
 * material; the format's wrap turns the result into its listener's calls.
 */
public abstract class BaseAdWrap {
    private static final String TAG = "BaseAdWrap";

    public Context context;
    public AdParams adParams;
    public ADItemData adItemData;
    /** Made with the wrap, so that a union's filter task, built in its constructor, reports the request's id. */
    public String reqId = MD5Util.createReqId();
    public String token;
    public String puuid;
    public int materialType = 1;
    public int renderType = 1;
    public int renderStyle = -1;
    public int biddingPrice = -1;
    public long enableTime;
    public long materialLoadStart;
    public Future<DynamicInfo> styleFuture;
    public boolean isThirdReport;
    public IExtendCallback extendCallback;
    public HashMap<Integer, String> testMap = PositionHelper.getToast();
    private boolean bidding;

    public BaseAdWrap(Context context, AdParams adParams) {
        this.context = context;
        this.adParams = adParams;
    }

    public void loadAd() {
        loadAd(1);
    }

    public void loadAd(int materialType) {
        loadAd(materialType, 1);
    }

    public void loadAd(int materialType, int renderType) {
        loadAd(materialType, renderType, -1);
    }

    public void loadAd(int materialType, int renderType, int renderStyle) {
        loadAd(materialType, renderType, renderStyle, true);
    }

    public void loadAd(int materialType, int renderType, int renderStyle, boolean appSupportApi) {
        loadAd(materialType, renderType, renderStyle, appSupportApi, null);
    }

    /** One request to the ad server; sdkTokens (the third SDKs' bid tokens) make it a bidding request. */
    public void loadAd(int materialType, int renderType, int renderStyle, boolean appSupportApi, Map<String, String> sdkTokens) {
        this.materialType = materialType;
        this.renderType = renderType;
        this.renderStyle = renderStyle;
        this.bidding = sdkTokens != null && !sdkTokens.isEmpty();
        if (TextUtils.isEmpty(reqId)) {
            reqId = MD5Util.createReqId();
        }
        if (!VivoAdHelper.from().isInit()) {
            onFailed(new AdError(ClientAdErrorCode.SDK_NOT_INIT, "ads SDK not started", reqId, null, null));
            return;
        }
        final long start = System.currentTimeMillis();
        RequestTask.build()
                .setPosId(adParams.getPositionId())
                .setAdType(getAdType())
                .setMaterialType(materialType)
                .setRenderType(renderType)
                .setRenderStyle(renderStyle)
                .setRequestId(reqId)
                .setSourceAppend(adParams.getSourceAppend())
                .setFloorPrice(adParams.getFloorPrice())
                .setWxAppid(adParams.getWxAppId())
                .setPkgName(context == null ? "" : context.getPackageName())
                .setSdkTokens(sdkTokens)
                .isAppSupportAPI(appSupportApi)
                .setRequestTimeout(getFetchAdTimeout())
                .setRequestCallback(new RequestCallback() {
                    @Override
                    public void onSuccess(List<ADItemData> adItemDatas, long remainTime) {
                        BaseAdWrap.this.onSuccess(adItemDatas, remainTime);
                    }

                    @Override
                    public void onFailed(AdError error) {
                        BaseAdWrap.this.onFailed(error);
                    }
                })
                .run();
        ReportUtil.reportAdRequest(getReportAdType(), reqId, adParams.getPositionId(), adParams.getSourceAppend(),
                getOrientation(), materialType, 1, 0, renderType, 1, adParams.getFloorPrice(), 0, bidding);
        Logger.d(TAG, "request " + adParams.getPositionId() + " at " + start);
    }

    public abstract int getAdType();

    public abstract String getReportAdType();

    /** The server's ads arrived: the first is this wrap's; its material is loaded within the time left. */
    public void onSuccess(List<ADItemData> list, long remainTime) {
        reportResponseSuccess(list);
        doVivoAdLoad(list.get(0), remainTime);
    }

    public void onFailed(AdError adError) {
        Logger.d(TAG, "load failed " + adError.getErrorCode() + " " + adError.getErrorMsg());
    }

    /** Loads the ad's material; the plain wrap has nothing beyond the ad data to load. */
    public boolean materialLoad(long remainTime) {
        enableTime = remainTime;
        onMaterialSuccess(adItemData);
        return true;
    }

    /**
     * The ad's card (VBannerView) with its app block: a tap on it is a click, handled as the ad says (store, deeplink
     * or web) and reported, then told through onClick.
     */
    protected VBannerView bannerCard(final Runnable onClick) {
        boolean landscape = DeviceInfo.isLandscape(context);
        VBannerView card = new VBannerView(context, landscape);
        card.render(adItemData, landscape, 0);
        OnADWidgetItemClickListener click = new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                click(context, adItemData, analysis, adParams.getSourceAppend(), getReportAdType(), renderType);
                onClick.run();
            }
        };
        card.setBgClick(click);
        card.setBtnClick(click);
        card.renderFiveElement(adItemData, null, adParams.getSourceAppend());
        card.renderDeployClickView(adItemData);
        return card;
    }

    /** A tap on the ad: handled as the ad says (store, deeplink or web), then reported. */
    public static void click(Context context, ADItemData ad, Analysis analysis, String sourceAppend, String adType,
                             int renderType) {
        analysis.setSourceAppend(sourceAppend).setAdType(adType).setRenderType(renderType);
        analysis.setClickResponse(JumpUtil.dealClick(context, ad, analysis));
        ReportUtil.reportAdClick(ad, analysis);
    }

    protected void showOnAttach(View view, Runnable onShow) {
        showOnAttach(view, adItemData, getReportAdType(), adParams.getSourceAppend(), renderType, onShow);
    }

    /**
     * The view's first showing on screen (now, if it is on screen already) is the ad's show: reported with its box,
     * then told through onShow.
     */
    public static void showOnAttach(View view, final ADItemData ad, final String adType, final String sourceAppend,
                                    final int renderType, final Runnable onShow) {
        View.OnAttachStateChangeListener shown = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                int[] at = new int[2];
                v.getLocationOnScreen(at);
                ReportUtil.reportAdShow(ad, at[0], at[1], at[0] + v.getWidth(), at[1] + v.getHeight(),
                        adType, sourceAppend, renderType);
                onShow.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        };
        view.addOnAttachStateChangeListener(shown);
        if (view.isAttachedToWindow()) {
            shown.onViewAttachedToWindow(view);
        }
    }

    public void onMaterialSuccess(ADItemData adItemData) {
        this.adItemData = adItemData;
    }

    public void onMaterialFailed(AdError adError) {
        Logger.d(TAG, "material failed " + adError.getErrorCode() + " " + adError.getErrorMsg());
    }

    /** This wrap's ad, from its own request or won in the union bidding (the union reported the answer): load its material. */
    public void doVivoAdLoad(ADItemData adItemData, long remainTime) {
        this.adItemData = adItemData;
        if (TextUtils.isEmpty(token)) {
            token = adItemData.getToken();
        }
        materialLoadStart = System.currentTimeMillis();
        materialLoad(remainTime);
    }

    /** The server's answer to this wrap's request: one response report per ad. */
    public void reportResponseSuccess(List<ADItemData> list) {
        ReportUtil.reportAdRequest(list, 1, 0, ParserField.MediaSource.VIVO, reqId, adParams.getPositionId(),
                adParams.getSourceAppend(), getReportAdType(), materialType, renderType, list.size());
    }

    public void thirdReport() {
        if (isThirdReport || adItemData == null) {
            return;
        }
        isThirdReport = true;
        ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.LOADED, adParams.getSourceAppend());
    }

    /** Waits, within the time left, for the ad's dynamic template that styleFuture builds. */
    public DynamicInfo waitDynamicInfo(boolean wait, Future<DynamicInfo> future, long enableTime, long loadStart) {
        if (!wait || future == null) {
            return null;
        }
        long left = enableTime - (System.currentTimeMillis() - loadStart);
        try {
            return future.get(Math.max(left, 0), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            return null;
        }
    }

    /** Fetches the ad's interactive page when it has one (zkDownLoadSuccess / zkDownLoadFailed). */
    public void downloadActiveView() {
        InteractInfo info = adItemData == null ? null : adItemData.getInteractInfo();
        if (info == null || !info.isZkUrl || TextUtils.isEmpty(info.getInteractUrl())) {
            return;
        }
        final ZkActiveRequest request = new ZkActiveRequest(info.getInteractUrl(), null);
        WorkerThread.runExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    zkDownLoadSuccess((ZkActiveRequest.ZkDataLoadResponse) new AdHttpExecutor(request).doRequest());
                } catch (DataLoadError e) {
                    zkDownLoadFailed(e);
                }
            }
        });
    }

    public void zkDownLoadSuccess(ZkActiveRequest.ZkDataLoadResponse response) {
    }

    public void zkDownLoadFailed(DataLoadError error) {
    }

    public void setAdReadyTime(long time) {
        if (adItemData != null) {
            adItemData.setAdReadyTime(time);
        }
    }

    public void callbackBidPriceError() {
    }

    public boolean isBidding() {
        return bidding;
    }

    public int getPrice() {
        return adItemData == null || adItemData.getBidMode() != 2 ? -1 : adItemData.getPrice();
    }

    public String getPriceLevel() {
        return adItemData == null || adItemData.getPriceLevel() == null ? "" : adItemData.getPriceLevel();
    }

    /** The game's bidding let this ad win at the price: it may show (up to its own price), and the win is reported. */
    public void sendWinNotification(int price) {
        biddingPrice = price;
        ReportUtil.reportBiddingResult(adItemData, true, price, 0, adParams.getSourceAppend());
    }

    /** The game's bidding gave the show to another ad, at its price and for the reason: the loss is reported. */
    public void sendLossNotification(int winPrice, int reason) {
        biddingPrice = -1;
        ReportUtil.reportBiddingResult(adItemData, false, winPrice, reason, adParams.getSourceAppend());
    }

    public long getFetchAdTimeout() {
        return PositionHelper.getTimeout(getAdType());
    }

    public float styleScaleRatio() {
        return 1;
    }

    public int getScreenWidth() {
        return DeviceInfo.getScreenWidth(context);
    }

    public int getOrientation() {
        return DensityUtils.getOrientation(context);
    }

    public void setExtendCallback(IExtendCallback extendCallback) {
        this.extendCallback = extendCallback;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setPuuid(String puuid) {
        this.puuid = puuid;
    }

    public void destroy() {
        extendCallback = null;
    }
}
