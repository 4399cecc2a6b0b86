/*
 * Base class for interstitial ads. It loads one ad item through BaseAdWrap and shows it in one of
 * two ways: as an image or video dialog, or by starting InterstitialVideoActivity. Loading sets
 * loadType, and success reaches the listener through notifySuccess, either from materialLoad for
 * video items or from onMaterialSuccess. Both dialog paths end in the private showAd(dialog),
 * whose dismiss and show listeners drive the close and exposure reports. Dialog clicks go through
 * onADWidgetClickListener to onAdClick, which dismisses the dialog. iMediaCallback records
 * playback progress into fields that reportVideoMonitor reads to send at most one video monitor
 * report per instance.
 */
package com.vivo.mobilead.unified.interstitial;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.vivo.ad.interstitial.BaseInterstitialDialog;
import com.vivo.ad.interstitial.InterstitialDialog;
import com.vivo.ad.interstitial.SimpleAdInfo;
import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.Deeplink;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.ShakeData;
import com.vivo.ad.model.Video;
import com.vivo.ad.view.FiveElementLinearLayoutView;
import com.vivo.mobilead.extendvideo.IMediaCallbackImpl;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.AppStoreBroadcast;
import com.vivo.mobilead.unified.BaseAdWrap;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.util.ErrorHelper;
import com.vivo.mobilead.util.AdClickComplianceUtil;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.Utils;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.appstore.AppStoreNotifyCallback;
import com.vivo.mobilead.util.appstore.AppStoreNotifyData;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import java.util.List;
import java.util.Map;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public abstract class BaseInterstitialAdWrap extends BaseAdWrap {
    /**
     * Host used to build dialogs, run click jumps and receive app store jumps; a dialog is shown
     * only while it is non-null and not finishing. showVideoAd uses its own activity argument
     * instead.
     */
    public Activity activity;
    /**
     * Stays -1 until a load runs; loadAd() stores 1 and loadVideoAd() stores 2. onMaterialSuccess
     * acts only when it is 1.
     */
    public int loadType = -1;
    private static final String TAG = "BaseInterstitialAdWrap";
    private static final int MAX_TITLE_LENGTH = 8;
    /**
     * The _N limits, 5 for the title and 8 for the description, are the ones showImageAdDialog
     * passes to getFitString.
     */
    private static final int MAX_TITLE_LENGTH_N = 5;
    private static final int MAX_DESC_LENGTH = 15;
    private static final int MAX_DESC_LENGTH_N = 8;
    public UnifiedVivoInterstitialAdListener interstitialListener;
    /**
     * Dialog shown most recently. It blocks a second show while visible, is dismissed after a
     * click, and is torn down in destroy.
     */
    private BaseInterstitialDialog interstitialDialog;
    public MediaListener mediaListener;
    /**
     * Filled by initInfo and then given bitmaps and texts by showImageAdDialog. initInfo must have
     * run before that method writes to it; for loadType 1 this happens in onMaterialSuccess.
     */
    private SimpleAdInfo simpleAdInfo;
    /**
     * Close reason passed to reportAdClosed. It starts at 6 and becomes 14 when a click dismisses
     * the dialog.
     */
    private int closeType = 6;
    /**
     * Receives playback events from the dialogs and feeds mCurrentPosition and mVideoStartTime,
     * which reportVideoMonitor reads.
     */
    private IMediaCallbackImpl iMediaCallback = new IMediaCallbackImpl() {
        @Override
        public void onProgress(long currentTime, long maxTime) {
            super.onProgress(currentTime, maxTime);
            // Stored in the same unit reportVideoMonitor assumes when it divides by 1000 to get
            // whole seconds.
            BaseInterstitialAdWrap.this.mCurrentPosition = (int) currentTime;
        }

        @Override
        public void onVideoStart() {
            BaseInterstitialAdWrap.this.mVideoStartTime = System.currentTimeMillis();
        }

        @Override
        public void onVideoCompletion() {
            // Completion and error both try the monitor report with different reasons. It still
            // fires only if the progress threshold was passed and no click happened.
            BaseInterstitialAdWrap.this.reportVideoMonitor(StringDecoder.decode(new byte[0], 18));
        }

        @Override
        public void onVideoError(int errorType, int frequency, String args) {
            BaseInterstitialAdWrap.this.reportVideoMonitor(StringDecoder.decode(new byte[0], 32));
        }
    };
    private OnADWidgetItemClickListener onADWidgetClickListener = new OnADWidgetItemClickListener() {
        @Override
        public void onClick(View view, Analysis analysis) {
            // Without click coordinates the click is ignored: no jump, no report, no dismiss.
            if (analysis == null) {
                return;
            }
            Logger.d(BaseInterstitialAdWrap.TAG, StringDecoder.decode(new byte[0], 131) + analysis.x + StringDecoder2.decode(new byte[0], 148) + analysis.y + StringDecoder.decode(new byte[0], 105) + analysis.rawX + StringDecoder2.decode(new byte[0], 77) + analysis.rawY);
            // When either compliance check returns true, the click is dropped entirely, and the
            // dialog stays open.
            if (!AdClickComplianceUtil.isAreaClickView(analysis, BaseInterstitialAdWrap.this.adItemData) && !AdClickComplianceUtil.isInterceptClickView(view, BaseInterstitialAdWrap.this.adItemData)) {
                boolean isClickFiveElement = false;
                // The five-element flag is true only when the view is the five-element layout and
                // the item is set to show those elements.
                boolean z = (view instanceof FiveElementLinearLayoutView) && FiveElementCheckUtil.shouldShowElement(BaseInterstitialAdWrap.this.adItemData);
                if (z) {
                    isClickFiveElement = true;
                }
                BaseInterstitialAdWrap.this.onAdClick(BaseInterstitialAdWrap.this.adItemData, view, analysis, isClickFiveElement);
                // closeType is set before dismiss because dismissing runs the dismiss listener,
                // which calls onAdClose, and onAdClose reports closeType.
                if (BaseInterstitialAdWrap.this.interstitialDialog != null && BaseInterstitialAdWrap.this.interstitialDialog.isShowing()) {
                    BaseInterstitialAdWrap.this.closeType = 14;
                    BaseInterstitialAdWrap.this.interstitialDialog.dismiss();
                }
            }
        }
    };
    private final AppStoreNotifyCallback appStoreNotifyCallback = new AppStoreNotifyCallback() {
        @Override
        public void onAppStoreNotifyData(AppStoreNotifyData appStoreNotifyData) {
            // Forwards app store notifications together with the current ad item and host
            // activity. onAdClick registers this callback.
            PartAppStoreNofityHandler.handlerJump(appStoreNotifyData, BaseInterstitialAdWrap.this.adItemData, BaseInterstitialAdWrap.this.activity);
        }
    };
    /**
     * Playback position from onProgress, read by reportVideoMonitor.
     */
    private int mCurrentPosition = 0;
    private long mVideoStartTime = 0;
    /**
     * Set once a third-party click is reported. From then on reportVideoMonitor sends nothing.
     */
    private boolean isClicked = false;
    /**
     * Latch so that the video monitor report goes out at most once.
     */
    private boolean isReportVideoMonitor = false;

    public BaseInterstitialAdWrap(Activity activity, AdParams adParams) {
        super(activity, adParams);
        this.activity = activity;
    }

    private String getFitString(String str, int maxLength) {
        return SubString.getSubString(str, maxLength);
    }

    /**
     * Copies display flags from adItemData, which must be non-null. A deeplink flag is true only
     * when that deeplink exists with status 1. hasFeedback is true only for a non-empty feedback
     * list.
     */
    private void initInfo() {
        this.simpleAdInfo = new SimpleAdInfo();
        this.simpleAdInfo.setAppAd(this.adItemData.isAppAd());
        this.simpleAdInfo.setRpkAd(this.adItemData.isRpkAd());
        this.simpleAdInfo.setAppointmentAd(this.adItemData.isAppointmentAd());
        this.simpleAdInfo.setAdStyle(this.adItemData.getAdStyle());
        this.simpleAdInfo.setAdTag(this.adItemData.getTag());
        this.simpleAdInfo.setAdLogo(this.adItemData.getAdLogo());
        this.simpleAdInfo.setAdText(this.adItemData.getAdText());
        Deeplink dplink = this.adItemData.getNormalDeeplink();
        Deeplink rpkDplink = this.adItemData.getRpkDeeplink();
        boolean z = true;
        this.simpleAdInfo.setDeeplink(dplink != null && 1 == dplink.getStatus());
        SimpleAdInfo simpleAdInfo = this.simpleAdInfo;
        if (rpkDplink == null || 1 != rpkDplink.getStatus()) {
            z = false;
        }
        simpleAdInfo.setRpkDeeplink(z);
        this.simpleAdInfo.setMaterialType(this.adItemData.getMaterialType());
        this.simpleAdInfo.setHasFeedback(this.adItemData.getFeedbacks() != null && this.adItemData.getFeedbacks().size() > 0);
    }

    /**
     * True whenever the item carries a Video object, even when its URL is empty; callers check the
     * URL themselves.
     */
    private boolean isVideoMaterial(ADItemData adItemData) {
        return (adItemData == null || adItemData.getVideo() == null) ? false : true;
    }

    /**
     * The app store callback is registered before the jump so that notifications raised by the
     * jump can reach it. dealClick's result is stored as the click response before reportAdClick,
     * so the report includes it.
     */
    private void onAdClick(@NonNull ADItemData adItemData, View view, Analysis analysis, boolean clickFiveElement) {
        PartAppStoreNofityHandler.register(this.adItemData, this.appStoreNotifyCallback);
        // btnClick is true only when btnClickArea equals 1; auto-download is always off for these
        // clicks.
        analysis.setAutoDownload(false).setBtnClick(analysis.btnClickArea == 1).setSourceAppend(this.adParams.getSourceAppend()).setAdType(getReportAdType()).setBackUrlInfo(this.adParams.getBackUrlInfo()).setInterfaceVersion(1).setRenderType(this.renderType);
        int result = JumpUtil.dealClick(this.activity, adItemData, analysis);
        ShakeData shakeData = new ShakeData(this.adItemData.getActiveButton());
        shakeData.setSensorAngle(analysis.angle);
        shakeData.setSensorSpeed(analysis.speed);
        analysis.setClickResponse(result);
        ReportUtil.reportAdClick(adItemData, analysis, shakeData, clickFiveElement);
        // The mark's report flag makes the third-party click go out only once per item. Setting
        // isClicked here also stops any later video monitor report.
        if (adItemData.getADMarkInfo() != null && !adItemData.getADMarkInfo().isReportClick()) {
            this.isClicked = true;
            ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.CLICK, analysis.rawX, analysis.rawY, analysis.x, analysis.y, shakeData, -999, -999, -999, -999, this.adParams.getSourceAppend(), analysis.triggerAction);
            adItemData.getADMarkInfo().setReportClick(true);
        }
        UnifiedVivoInterstitialAdListener unifiedVivoInterstitialAdListener = this.interstitialListener;
        if (unifiedVivoInterstitialAdListener != null) {
            unifiedVivoInterstitialAdListener.onAdClick();
        }
    }

    /**
     * The monitor attempt runs first. The closed report is sent only for non-video items, with the
     * current closeType (6, or 14 after a click); the listener is then always told.
     */
    private void onAdClose() {
        reportVideoMonitor(StringDecoder2.decode(new byte[0], 21));
        if (!isVideoMaterial(this.adItemData)) {
            ReportUtil.reportAdClosed(this.adItemData, -1, -1, this.closeType, getReportAdType(), this.adParams.getSourceAppend());
        }
        UnifiedVivoInterstitialAdListener unifiedVivoInterstitialAdListener = this.interstitialListener;
        if (unifiedVivoInterstitialAdListener != null) {
            unifiedVivoInterstitialAdListener.onAdClose();
        }
    }

    /**
     * Runs from the dialog's show listener with the dialog's size and position. It sends the
     * third-party show, then the SDK show report, then onAdShow, then the app store broadcast.
     */
    private void onAdExposure(ADItemData adItemData, int showWidth, int showHeight, int x, int y) {
        ReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.SHOW, -999, -999, -999, -999, showWidth, showHeight, x, y, this.adParams.getSourceAppend(), null);
        ReportUtil.reportAdShow(adItemData, showWidth, showHeight, x, y, getReportAdType(), this.adParams.getSourceAppend(), 1);
        UnifiedVivoInterstitialAdListener unifiedVivoInterstitialAdListener = this.interstitialListener;
        if (unifiedVivoInterstitialAdListener != null) {
            unifiedVivoInterstitialAdListener.onAdShow();
        }
        AppStoreBroadcast.send();
    }

    /**
     * Converts the position to seconds and adds one, then compares it with the video's attribution
     * time; zero disables the check. For example, 14500 becomes 14 and then 15, which completes
     * for an attribution of 10 but not for 15, because the comparison is strict.
     */
    private void reportVideoMonitor(String reason) {
        int playProgress = this.mCurrentPosition / 1000;
        boolean isComplete = false;
        if (this.adItemData.getVideo() != null) {
            int effectiveTime = this.adItemData.getVideo().getVideoAttribution();
            int i = playProgress + 1;
            playProgress = i;
            if (i > effectiveTime && effectiveTime != 0) {
                isComplete = true;
            }
        }
        // Items without video never count as complete, so they return here as well.
        if (this.isClicked || !isComplete || this.isReportVideoMonitor) {
            return;
        }
        this.isReportVideoMonitor = true;
        // Sends the progress in seconds, the start time, the current time and the caller's reason.
        ThirdReportUtil.reportAdThirdPartyEvent(this.adItemData, Constants.AdEventType.CLICK, this.adParams.getSourceAppend(), 2, String.valueOf(playProgress), String.valueOf(this.mVideoStartTime), String.valueOf(System.currentTimeMillis()), reason, null);
    }

    /**
     * Runs only with an item and material present and no dialog visible; otherwise it just logs.
     * Image items use the first image URL, and no-image items use the icon URL as their main
     * picture.
     */
    private void showImageAdDialog() {
        if (this.adItemData != null && this.adItemData.getAdMaterial() != null
                && (this.interstitialDialog == null || !this.interstitialDialog.isShowing())) {
            AdMaterial adMaterial = this.adItemData.getAdMaterial();
            String url = "";
            boolean skipDecode = false;
            if (!this.adItemData.isNoImage()) {
                List<String> imgList = adMaterial.getImageUrls();
                if (imgList != null && !imgList.isEmpty()) {
                    url = imgList.get(0);
                }
            } else {
                url = AdItemDataUtil.getIconUrl(this.adItemData);
            }
            // A URL ending in this suffix skips bitmap lookup. The dialog then gets a null bitmap
            // instead of a failure.
            if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder2.decode(new byte[0], 95))) {
                skipDecode = true;
            }
            Bitmap bitmap = null;
            if (!skipDecode) {
                bitmap = MaterialHelper.from().getBitmap(url);
            }
            // A missing bitmap goes through notifyFailed, not onFailed, so only the listener
            // learns of the failure.
            if (bitmap == null && !skipDecode) {
                notifyFailed(new AdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder.decode(new byte[0], 10), this.adItemData.getRequestID(), this.adItemData.getToken(), this.adItemData.getShowPriority()));
                return;
            }
            // The icon bitmap is fetched separately only for items with images. For no-image items
            // the main bitmap already came from the icon URL and is set as the icon below.
            String buttonURl = AdItemDataUtil.getIconUrl(this.adItemData);
            boolean skipIconDecode = !TextUtils.isEmpty(buttonURl) && buttonURl.endsWith(StringDecoder2.decode(new byte[0], 85));
            if (!skipIconDecode && !this.adItemData.isNoImage()) {
                this.simpleAdInfo.setAppIconBitmap(MaterialHelper.from().getBitmap(buttonURl));
            }
            this.simpleAdInfo.setAppIconUrl(buttonURl);
            if (!this.adItemData.isNoImage()) {
                this.simpleAdInfo.setAdBitmap(bitmap);
            } else {
                this.simpleAdInfo.setAppIconBitmap(bitmap);
            }
            NormalAppInfo normalAppInfo = this.adItemData.getNormalAppInfo();
            // Title and summary are cut with SubString to 5 and 8 units.
            this.simpleAdInfo.setAppTitle(getFitString(adMaterial.getTitle(), MAX_TITLE_LENGTH_N));
            this.simpleAdInfo.setAppDesc(getFitString(adMaterial.getSummary(), MAX_DESC_LENGTH_N));
            // API 30 and later use InterstitialDialog, and older versions use
            // UnifiedInterstitialDialog; both get the same arguments.
            if (Build.VERSION.SDK_INT >= 30) {
                InterstitialDialog interstitialDialog = new InterstitialDialog(this.activity, this.adItemData, normalAppInfo, this.simpleAdInfo, this.adParams.getSourceAppend(), this.onADWidgetClickListener, this.iMediaCallback, 1);
                showAd(interstitialDialog);
                return;
            }
            UnifiedInterstitialDialog unifiedInterstitialDialog = new UnifiedInterstitialDialog(this.activity, this.adItemData, normalAppInfo, this.simpleAdInfo, this.adParams.getSourceAppend(), this.onADWidgetClickListener, this.iMediaCallback, 1);
            showAd(unifiedInterstitialDialog);
            return;
        }
        Logger.e(TAG, StringDecoder2.decode(new byte[0], 62));
    }

    /**
     * A null video only logs, and an empty video URL fails with NO_MATERIAL. Otherwise initInfo
     * rebuilds simpleAdInfo, and the dialog is shown before play starts.
     */
    private void showVideoAdDialog() {
        Video video = this.adItemData.getVideo();
        if (video == null) {
            Logger.d(TAG, StringDecoder2.decode(new byte[0], 35));
        } else if (TextUtils.isEmpty(video.getVideoUrl())) {
            notifyFailed(new AdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder2.decode(new byte[0], 182), this.adItemData.getRequestID(), this.adItemData.getToken(), this.adItemData.getShowPriority()));
        } else {
            initInfo();
            NormalAppInfo normalAppInfo = this.adItemData.getNormalAppInfo();
            UnifiedInterstitialVideoDialog showDialog = new UnifiedInterstitialVideoDialog(this.activity, this.adItemData, normalAppInfo, this.simpleAdInfo, this.adParams.getSourceAppend(), this.onADWidgetClickListener, this.iMediaCallback, 1);
            showAd(showDialog);
            showDialog.play(this.adParams.getSourceAppend(), getReportAdType());
        }
    }

    /**
     * Reports an invalid bidding price straight to the listener; nothing happens without one.
     */
    @Override
    public void callbackBidPriceError() {
        if (this.interstitialListener != null) {
            this.interstitialListener.onAdFailed(new VivoAdError(ClientAdErrorCode.BIDDING_PRICE_INVALID, StringDecoder2.decode(new byte[0], 145)));
        }
    }

    /**
     * The dismiss and feedback listeners are cleared before dismiss, so tearing down sends no
     * close report and no close callback.
     */
    @Override
    public void destroy() {
        if (this.interstitialDialog != null) {
            this.interstitialDialog.setFeedbackOnDismissListener(null);
            this.interstitialDialog.setFeedbackOnShowListener(null);
            this.interstitialDialog.setOnDismissListener(null);
            this.interstitialDialog.dismiss();
        }
        PartAppStoreNofityHandler.part2Global(this.adItemData);
    }

    /**
     * Report type string used in every report here and passed to the video activity.
     */
    @Override
    public String getReportAdType() {
        return StringDecoder.decode(new byte[0], 252);
    }

    @Override
    public int getAdType() {
        return 4;
    }

    @Override
    public void loadAd() {
        loadAd(1);
    }

    @Override
    public void loadAd(int loadType) {
        loadAdReal(loadType, null);
    }

    /**
     * Stores loadType before the base load so that onMaterialSuccess can see it. It passes 42 for
     * video loads and 41 otherwise.
     */
    public void loadAdReal(int loadType, Map<String, String> extraMap) {
        this.loadType = loadType;
        super.loadAd(this.loadType, loadType == 2 ? 42 : 41, -1, true, extraMap);
    }

    public void loadVideoAd() {
        loadAd(2);
    }

    /**
     * A video item with a URL is declared ready at once, with no further material wait: listeners,
     * third-party report, active view download and material prefetch. An empty URL fails through
     * onFailed. Non-video items prefetch and then use the base behaviour.
     */
    @Override
    public boolean materialLoad(long beginTime) {
        if (isVideoMaterial(this.adItemData)) {
            if (TextUtils.isEmpty(this.adItemData.getVideo().getVideoUrl())) {
                onFailed(new AdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder2.decode(new byte[0], 16), this.adItemData.getRequestID(), this.adItemData.getToken(), this.adItemData.getShowPriority()));
                return false;
            }
            notifySuccess();
            thirdReport();
            downloadActiveView();
            ViewUtils.fetchMaterial(this.adItemData);
            return true;
        }
        ViewUtils.fetchMaterial(this.adItemData);
        return super.materialLoad(beginTime);
    }

    /**
     * Copies the code and message into a VivoAdError; does nothing when no listener is set.
     */
    public void notifyFailed(@NonNull AdError error) {
        if (this.interstitialListener != null) {
            this.interstitialListener.onAdFailed(new VivoAdError(error.getErrorCode(), error.getErrorMsg()));
        }
    }

    /**
     * Records the ready time first. onVideoCached is sent to a set media listener for image ads
     * too.
     */
    public void notifySuccess() {
        setAdReadyTime(System.currentTimeMillis());
        if (this.interstitialListener != null) {
            this.interstitialListener.onAdReady();
        }
        if (this.mediaListener != null) {
            this.mediaListener.onVideoCached();
        }
    }

    /**
     * Runs the base failure handling first, then tells the listener.
     */
    @Override
    public void onFailed(@NonNull AdError error) {
        super.onFailed(error);
        notifyFailed(error);
    }

    /**
     * For loadType 2 this does nothing: no base handling, no initInfo and no ready callback.
     */
    @Override
    public void onMaterialSuccess(@NonNull ADItemData adItemData) {
        if (this.loadType == 1) {
            super.onMaterialSuccess(adItemData);
            initInfo();
            notifySuccess();
        }
    }

    public void setInterstitialAdListener(UnifiedVivoInterstitialAdListener listener) {
        this.interstitialListener = listener;
    }

    public void setMediaListener(MediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    /**
     * With bid mode 2, a show needs a bidding price above 0 and not above the item price. For
     * price 100, bids of 80 or 100 show, while 0 or 120 raise BIDDING_PRICE_INVALID.
     */
    public void showAd() {
        if (this.adItemData == null) {
            Logger.d(TAG, StringDecoder2.decode(new byte[0], 117));
        } else if (this.interstitialDialog != null && this.interstitialDialog.isShowing()) {
            Logger.d(TAG, StringDecoder2.decode(new byte[0], 208));
        } else {
            if (this.adItemData.getBidMode() == 2 && (this.biddingPrice <= 0 || this.biddingPrice > this.adItemData.getPrice())) {
                ErrorHelper.interstitialError(this.interstitialListener, new VivoAdError(ClientAdErrorCode.BIDDING_PRICE_INVALID, StringDecoder2.decode(new byte[0], 101)));
            } else if (isVideoMaterial(this.adItemData)) {
                showVideoAdDialog();
            } else {
                showImageAdDialog();
            }
        }
    }

    /**
     * The dialog is stored before its listeners are attached, because the feedback listeners reach
     * it through the field. When the activity is null or finishing, the dialog is stored but never
     * shown, so no exposure is reported.
     */
    private void showAd(BaseInterstitialDialog dialog) {
        this.interstitialDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog2) {
                BaseInterstitialAdWrap.this.onAdClose();
            }
        });
        dialog.setOnShowListener(new BaseInterstitialDialog.OnShowInterstitialListener() {
            @Override
            public void onShow(DialogInterface dialog2, int dialogWidth, int dialogHeight, int dialogLeft, int dialogTop) {
                BaseInterstitialAdWrap baseInterstitialAdWrap = BaseInterstitialAdWrap.this;
                baseInterstitialAdWrap.onAdExposure(baseInterstitialAdWrap.adItemData, dialogWidth, dialogHeight, dialogLeft, dialogTop);
            }
        });
        dialog.setFeedbackOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog2) {
                // Relays the feedback dialog's visibility to the current interstitial dialog, true
                // on show and false on dismiss.
                if (BaseInterstitialAdWrap.this.interstitialDialog != null) {
                    BaseInterstitialAdWrap.this.interstitialDialog.notifyFeedBackDialogShow(true);
                }
            }
        });
        dialog.setFeedbackOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog2) {
                if (BaseInterstitialAdWrap.this.interstitialDialog != null) {
                    BaseInterstitialAdWrap.this.interstitialDialog.notifyFeedBackDialogShow(false);
                }
            }
        });
        // Applies the interstitial style only when the item has an AdConfig.
        AdConfig adConfig = this.adItemData.getAdConfig();
        if (adConfig != null) {
            dialog.setInterstitialStyle(adConfig.getInterstitialStyle());
        }
        if (this.activity != null && !this.activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Uses the same bid-price check as showAd. The listeners are stored in
     * RewardVideoCallbackManager under reqId, and that same reqId is also put in the intent.
     */
    public void showVideoAd(Activity activity) {
        if (this.adItemData == null) {
            return;
        }
        if (this.adItemData.getBidMode() == 2 && (this.biddingPrice <= 0 || this.biddingPrice > this.adItemData.getPrice())) {
            ErrorHelper.interstitialError(this.interstitialListener, new VivoAdError(ClientAdErrorCode.BIDDING_PRICE_INVALID, StringDecoder.decode(new byte[0], 140)));
            return;
        }
        String str = this.reqId;
        RewardVideoCallbackManager.from().putInterstitialCallBack(str, this.interstitialListener);
        RewardVideoCallbackManager.from().putMediaListener(str, this.mediaListener);
        Intent intent = new Intent(activity, InterstitialVideoActivity.class);
        // The intent carries the item, source append, report type, back URL info, caller process
        // name and reqId.
        intent.putExtra(StringDecoder.decode(new byte[0], 145), this.adItemData);
        intent.putExtra(StringDecoder.decode(new byte[0], 133), this.adParams.getSourceAppend());
        intent.putExtra(StringDecoder.decode(new byte[0], 194), getReportAdType());
        intent.putExtra(StringDecoder2.decode(new byte[0], 176), this.adParams.getBackUrlInfo());
        intent.putExtra(StringDecoder.decode(new byte[0], 130), Utils.getProcessName(activity));
        intent.putExtra(StringDecoder.decode(new byte[0], 23), str);
        activity.startActivity(intent);
    }
}
