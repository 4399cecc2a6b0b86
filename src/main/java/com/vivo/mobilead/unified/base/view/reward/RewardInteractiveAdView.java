/*
 * Extends the reward video ad view so that, once the video is over, a full-size interactive web
 * page replaces it. initView creates the web view before the base views, and setData reads two
 * control bits from the ad config and passes the ad data to the web view. cancel and the close and
 * dialog-close handlers call showInteractive, unless the page failed to load, goInteractive is not
 * 1, or isQuiteVideo is set. showInteractive tears down the video UI and sets isShowInteractive.
 * From then on, pause, resume, mute and close act on the web page instead of the video.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveCallback;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveDownloadView;
import com.vivo.mobilead.unified.base.view.interactive.InteractiveWebView;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.JumpUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.ThirdReportUtil;
import com.vivo.mobilead.util.appstore.PartAppStoreNofityHandler;

import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class RewardInteractiveAdView extends RewardVideoAdView {

    /**
     * Set by the web callback's onError and cleared by onFinish. While it is true, cancel and the
     * close paths fall back to the base video behaviour.
     */
    private boolean isWebError = false;

    /**
     * Set only in showInteractive and never cleared here. It sends pause, resume, mute, close and
     * back-press handling to the interactive page.
     */
    private boolean isShowInteractive = false;

    /**
     * Both stay 0 when the ad has no config. downloadControl equal to 1 makes showInteractive add
     * the download button, and goInteractive must be 1 for close paths to open the page.
     */
    private int downloadControl;
    private int goInteractive;

    /**
     * Created in initView, so initView must run before setData, pause, resume or showInteractive
     * use it.
     */
    private InteractiveWebView interactiveWebView;

    /**
     * Created lazily the first time showDownload(true) runs, then only shown or hidden afterwards.
     */
    private InteractiveDownloadView ivDownload;


    public RewardInteractiveAdView(Context context) {
        this(context, null);
    }

    public RewardInteractiveAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardInteractiveAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initWebView(Context context){
        interactiveWebView = new InteractiveWebView(context);
        interactiveWebView.setWebCallback(new InteractiveCallback() {
            @Override
            public void onClick(int needGoBack, boolean fromInteractive, Constants.TriggerAction triggerAction) {
                // A callback click carries no touch point, so fixed coordinate, angle and speed
                // values are reported with the web view as the native view.
                Analysis analysis = new Analysis().setRawX(-999).setRawY(-999).setX(-999).setY(-999).setAngle(0).setSpeed(0).setNative(interactiveWebView).setScene(6).setBtnClickArea(1);
                reportClickEvent(analysis,false, "", -2);
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onAdClick();
                }
            }

            @Override
            public void onError() {
                // Marks the page as failed so closing the ad leaves through the base video flow
                // rather than an interactive page that cannot render.
                isWebError = true;
                ReportUtil.reportZkRender(adItemData, StringDecoder2.decode(new byte[]{}, 46), adItemData.getToken(), StringDecoder2.decode(new byte[]{}, 133), 0, ClientAdErrorCode.INTERACTIVE_LOAD_ERROR);
            }

            @Override
            public void onFinish(String url) {
                // A later successful load clears an earlier error flag, so the interactive path
                // becomes available again.
                isWebError = false;
                ReportUtil.reportZkRender(adItemData, StringDecoder2.decode(new byte[]{}, 29), adItemData.getToken(), StringDecoder2.decode(new byte[]{}, 17), 1, 0);
            }

            @Override
            public void onProgress() {

            }
        });
        // Added before super.initView, so views the base class adds afterwards are drawn above
        // this full-size page.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(interactiveWebView, layoutParams);
    }

    /**
     * Banner variants are removed from rewardCommonView. mActionView is detached from whatever
     * ViewGroup holds it, because its parent is not known here.
     */
    private void removeSomeView(){
        if(mBannerAdRewardView != null){
            rewardCommonView.removeView(mBannerAdRewardView);
        }
        if(mNewBannerView != null){
            rewardCommonView.removeView(mNewBannerView);
        }
        if(mBanner101 != null){
            rewardCommonView.removeView(mBanner101);
        }
        if(mActionView != null){
            ViewParent viewParent = mActionView.getParent();
            if(viewParent instanceof ViewGroup){
                ((ViewGroup) viewParent).removeView(mActionView);
            }
        }
    }

    private void showInteractive(){
        // The flag is set first so that any pause or resume triggered during the teardown below
        // already targets the web view.
        isShowInteractive = true;
        removeVideoView();
        release();
        setBannerOtherRewardLayoutGone();
        removeSomeView();
        rewardCommonView.showClose();
        rewardCommonView.setCloseClickable(true);
        rewardCommonView.setMuteClickable(true);
        // The mute state chosen during the video is carried over to the close bar and, below, to
        // the web page.
        rewardCommonView.setMuteUi(isMute);
        rewardCommonView.setMute(0);
        rewardCommonView.showSimpleFeedback();
        if(FiveElementCheckUtil.shouldShowElement(adItemData)){
            rewardCommonView.createFiveElement(sourceAppend);
        }
        // The video's action button is removed, and downloadControl decides below whether a
        // replacement download button appears.
        if(adBtnView != null){
            removeView(adBtnView);
        }

        interactiveWebView.resume();
        interactiveWebView.setMute(isMute);

        if(downloadControl == 1){
            showDownload(true);
        }
    }

    private void showDownload(boolean shouldShow){
        if (shouldShow) {
            Context context = getContext();
            // The button is built only once. The action view manager is released first so the old
            // download widget does not stay active beside the new one.
            if (ivDownload == null && getContext() != null) {
                if (mVivoActionViewManager != null) {
                    mVivoActionViewManager.release();
                }
                ivDownload = new InteractiveDownloadView(getContext());
                ivDownload.showOrHideTextView(adItemData, context);
                LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                lp.addRule(ALIGN_PARENT_RIGHT);
                lp.addRule(ALIGN_PARENT_BOTTOM);
                // A screen orientation of 2 gets an 86dp bottom margin; any other value, or
                // missing interact info, gets 126dp.
                if (adItemData != null && adItemData.getInteractInfo() != null && adItemData.getInteractInfo().getScreenOrientation() == 2) {
                    lp.bottomMargin = DensityUtils.dp2px(context, 86);
                } else {
                    lp.bottomMargin = DensityUtils.dp2px(context, 126);
                }
                ivDownload.setScaleType(ImageView.ScaleType.CENTER_CROP);
                addView(ivDownload, lp);

                ivDownload.setDownloadListener(new OnADWidgetItemClickListener() {
                    @Override
                    public void onClick(View view, Analysis analysis) {
                        // The click registers the app-store notify callback, then runs the jump
                        // through JumpUtil. The result is stored in the inherited clickResponse
                        // and attached to the report.
                        PartAppStoreNofityHandler.register(adItemData, appStoreNotifyCallback);
                        analysis
                                .setAutoDownload(false)
                                .setBtnClick(true)
                                .setSourceAppend(sourceAppend)
                                .setAdType(adItemData.getAdReportType()).setBackUrlInfo(backUrlInfo).setScene(5).setBtnClickArea(2).setInterfaceVersion(1).setRenderType(renderType);
                        clickResponse = JumpUtil.dealClick(getContext(), adItemData, analysis);
                        analysis.setAngle(0).setSpeed(0).setClickResponse(clickResponse);
                        reportClickEvent(analysis, false, "", -2);
                        if (rewardVideoAdListener != null) {
                            rewardVideoAdListener.onAdClick();
                        }
                    }
                });
            }
            // Visibility is changed only when it differs, so repeated calls are cheap.
            if (ivDownload != null && ivDownload.getVisibility() != VISIBLE) {
                ivDownload.setVisibility(VISIBLE);
            }
        } else {
            if (ivDownload != null && ivDownload.getVisibility() != GONE) {
                ivDownload.setVisibility(GONE);
            }
        }
    }

    @Override
    public void initView() {
        // The web view is created before the base layout, giving it the lowest drawing position.
        initWebView(context);
        super.initView();
    }

    @Override
    public void pause() {
        if(isShowInteractive){
            interactiveWebView.pause();
        }else{
            super.pause();
        }
    }

    @Override
    public void resume() {
        // Nothing resumes while a dialog is showing, so playback and the page stay paused behind
        // it.
        if(!isDialog) {
            if (isShowInteractive) {
                interactiveWebView.resume();
            } else {
                super.resume();
            }
        }
    }

    @Override
    public void onProgress(long progress) {
        super.onProgress(progress);
    }

    @Override
    public void cancel() {
        // When the page failed, the base cancel runs. Otherwise the video is treated as finished
        // and the view switches to the interactive page.
        if(isWebError){
            super.cancel();
        }else{
            if(mediaListener != null){
                mediaListener.onVideoCompletion();
            }
            // Position is reported as the full duration, because the video counts as played to the
            // end.
            int currPosition = vvVideo == null ? 0 : vvVideo.getDuration();
            ReportUtil.reportVideoPlay(adItemData, currPosition, -1, 1, sourceAppend, adItemData.getAdReportType());

            // isComplete makes the third-party play-end event fire at most once, even if cancel
            // runs again.
            if(!isComplete){
                isComplete = true;
                ThirdReportUtil.reportAdThirdPartyEvent(adItemData, Constants.AdEventType.PLAYEND, sourceAppend);
            }

            release();//停止播放
            // isConfigVerify makes onRewardVerify fire at most once across cancel calls.
            if(!isConfigVerify){
                isConfigVerify = true;
                if(rewardVideoAdListener != null){
                    rewardVideoAdListener.onRewardVerify();
                }
            }
            rewardCommonView.showClose();
            showInteractive();

        }
    }

    @Override
    public void rewardMuteClick() {
        if(isShowInteractive){
            // Only the flag and the web page's audio change here; the close bar's mute UI is not
            // updated.
            isMute = !isMute;
            interactiveWebView.setMute(isMute);
        }else{
            super.rewardMuteClick();
        }
    }


    @Override
    public void closeClick() {
        if(isShowInteractive){
            if(rewardVideoAdListener != null){
                rewardVideoAdListener.onAdClose();
            }

            // Takes the larger of the last saved and current position. If vvVideo is null, 0 is
            // reported with no stuck list.
            int progress = vvVideo == null ? 0 : Math.max(lastPosition, vvVideo.getCurrentPosition());
            List stuckList =  vvVideo == null ? null : vvVideo.getStuckList();
            // One close type is used when the video did not complete or had an error, and the
            // other otherwise.
            String closeType = (!isComplete || isError) ? StringDecoder.decode(new byte[]{-33}, 238) : StringDecoder.decode(new byte[]{89}, 107);
            ReportUtil.reportAdClosed(adItemData, sourceAppend, adItemData.getAdReportType(), 1, progress, 7, closeType, mMaterialStyle, stuckList);
            // Closing the interactive page ends the hosting Activity directly; no base close logic
            // runs.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
        }else{
            // The interactive page opens only when goInteractive is 1, the page has not failed and
            // isQuiteVideo is false. Any other case uses the base close.
            if(isQuiteVideo || isWebError || goInteractive != 1){
                super.closeClick();
            }else{
                // The page opens only after the reward was verified. Before that, the interrupt
                // dialog is shown instead.
                if(isConfigVerify) {
                    showInteractive();
                }else{
                    rewardCommonView.showInterruptDialog();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While light components are shown, the base back handling applies. Otherwise back does
        // nothing but may show a toast.
        if(mIsShowLightComponents){
            super.onBackPressed();
        }else{
            if(!isShowInteractive){// 非交互页面时才弹返回键的toast
                showBackPressedToast();
            }
        }
    }

    @Override
    public void setData(ADItemData itemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int interfaceVersion) {
        super.setData(itemData, backUrlInfo, sourceAppend, renderType, interfaceVersion);
        // With no ad config, both control bits keep their previous values, 0 on a fresh view. That
        // disables the download button and the interactive close path.
        if(itemData.getAdConfig() != null){
            int activityControl = itemData.getAdConfig().getActivityControl();
            downloadControl = CommonHelper.getBit(activityControl, 2);
            goInteractive = CommonHelper.getBit(activityControl, 1);
        }
        interactiveWebView.setData(itemData, sourceAppend,  backUrlInfo, interfaceVersion, renderType);

    }

    @Override
    public void setMediaListener(MediaListener mediaListener) {
        super.setMediaListener(mediaListener);
    }

    @Override
    public void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener) {
        super.setRewardVideoAdListener(rewardVideoAdListener);
    }

    @Override
    public void destroy() {
        // The web view is destroyed before the base cleanup. The null check covers destroy running
        // before initView.
        if(interactiveWebView != null){
            interactiveWebView.destroy();
        }
        super.destroy();
    }

    @Override
    public void dialogOldCloseClick() {
        if(isQuiteVideo || isWebError || goInteractive != 1){
            super.dialogOldCloseClick();
        }else{
            // The old-style dialog leaves endingView attached, so it is removed before the
            // interactive page is shown.
            removeView(endingView);
            showInteractive();
        }
    }

    @Override
    public void dialogNewCloseClick() {
        if(isQuiteVideo || isWebError || goInteractive != 1){
            super.dialogNewCloseClick();
        }else{
            // The new-style dialog needs no ending view removal and goes straight to the
            // interactive page.
            showInteractive();
        }
    }
}
