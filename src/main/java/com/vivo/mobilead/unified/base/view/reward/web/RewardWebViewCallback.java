package com.vivo.mobilead.unified.base.view.reward.web;

import com.vivo.mobilead.model.Constants;

/** What the reward video's web page (smart H5 / interactive page) tells the view that shows it. */
public interface RewardWebViewCallback {
    void onClick(int btnClickArea, boolean isRewardImpact, Constants.TriggerAction triggerAction);

    void onProgress();

    void onFinish(String url);

    void onError();
}
