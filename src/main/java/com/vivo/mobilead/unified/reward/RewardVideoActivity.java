/*
 * Shows one reward ad on its own screen. onCreate reads the ad, source append, back-url info and
 * request id from the intent, looks up the listeners kept under that request id in
 * RewardVideoCallbackManager, and picks a reward view by dynamic info and material type. Resume,
 * pause, back and destroy are then passed to that view. onDestroy releases the request's callbacks
 * and clears the playing flag.
 */
package com.vivo.mobilead.unified.reward;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.model.DynamicInfo;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.base.view.reward.DynamicRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.IRewardAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardInteractiveAdView;
import com.vivo.mobilead.unified.base.view.reward.RewardVideoAdView;
import com.vivo.mobilead.video.RewardVideoCallbackManager;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * The reward video screen that BaseRewardVideoAdWrap.showAd starts: it reads the ad from the intent, takes the
 * listeners that the wrap left under the request id (RewardVideoCallbackManager) and shows the ad's reward page,
 * which reports show, reward, click and close to them.
 */
public class RewardVideoActivity extends Activity {
    /**
     * Stays null when onCreate ends early, so each lifecycle method checks it.
     */
    private IRewardAdView rewardAdView;
    private String reqId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ADItemData adItemData = (ADItemData) intent.getSerializableExtra(StringDecoder.decode(new byte[]{}, 160));
        String sourceAppend = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 187));
        BackUrlInfo backUrlInfo = (BackUrlInfo) intent.getSerializableExtra(StringDecoder.decode(new byte[]{}, 224));
        reqId = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 132));
        RewardVideoCallbackManager manager = RewardVideoCallbackManager.from();
        // May be null; the failure path below checks it before calling.
        UnifiedVivoRewardVideoAdListener listener = manager.getRewardVideoCallBack(reqId);
        if (adItemData == null) {
            // Without an ad nothing plays, so the playing flag is cleared and the game hears
            // 402129 before the screen closes.
            RequestLimit.from().setPlaying(false);
            if (listener != null) {
                listener.onAdFailed(new VivoAdError(402129, "no ad to show"));
            }
            finish();
            return;
        }
        int materialType = adItemData.getMaterialType();
        DynamicInfo dynamicInfo = manager.getDynamicInfo(reqId);
        // Dynamic info takes precedence; otherwise material types 44 and 45 get the interactive
        // view and any other type gets the video view.
        rewardAdView = dynamicInfo != null ? new DynamicRewardAdView(this, dynamicInfo, materialType)
                : materialType == 44 || materialType == 45 ? new RewardInteractiveAdView(this) : new RewardVideoAdView(this);
        // The view is initialised before its listeners and data are set, and it becomes the
        // content view last.
        rewardAdView.initView();
        rewardAdView.setRewardVideoAdListener(listener);
        // The media listener is looked up under the same request id as the reward listener.
        rewardAdView.setMediaListener(manager.getMediaListener(reqId));
        rewardAdView.setData(adItemData, backUrlInfo, sourceAppend, adItemData.getADMarkInfo().getRenderType(), materialType);
        setContentView(rewardAdView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (rewardAdView != null) {
            rewardAdView.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (rewardAdView != null) {
            rewardAdView.pause();
        }
    }

    /** The back key goes to the reward page, which does not close before the reward. */
    @Override
    public void onBackPressed() {
        if (rewardAdView != null) {
            rewardAdView.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (rewardAdView != null) {
            rewardAdView.destroy();
        }
        // The request's callbacks are released whether the ad played or onCreate stopped early.
        RewardVideoCallbackManager.from().remove(reqId);
        // however the screen closes, the next reward video may play
        RequestLimit.from().setPlaying(false);
    }
}
