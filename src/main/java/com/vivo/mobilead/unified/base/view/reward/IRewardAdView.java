/*
 * Fixes the calls a reward screen makes on its page: build the views, hand over the ad with its
 * report context, set the media and reward listeners, then forward resume, pause, destroy and the
 * back key from the host.
 */
package com.vivo.mobilead.unified.base.view.reward;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.unified.base.callback.MediaListener;
import com.vivo.mobilead.unified.reward.UnifiedVivoRewardVideoAdListener;

/** A reward video page (native or template): the reward screen hands it the ad, the listeners and its lifecycle. */
public abstract class IRewardAdView extends RelativeLayout {

    public IRewardAdView(Context context) {
        super(context);
    }

    public IRewardAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * RewardVideoAdView's setData adds to views created here, so initView must run first for that
     * subclass.
     */
    public abstract void initView();

    public abstract void setData(ADItemData adItemData, BackUrlInfo backUrlInfo, String sourceAppend, int renderType, int interfaceVersion);

    public abstract void setMediaListener(MediaListener mediaListener);

    public abstract void setRewardVideoAdListener(UnifiedVivoRewardVideoAdListener rewardVideoAdListener);

    public abstract void resume();

    public abstract void pause();

    public abstract void destroy();

    public abstract void onBackPressed();
}
