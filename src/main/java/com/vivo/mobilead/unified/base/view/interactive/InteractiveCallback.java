package com.vivo.mobilead.unified.base.view.interactive;

import com.vivo.mobilead.unified.base.view.reward.web.RewardWebViewCallback;

/** What an interactive ad's page tells the reward view: click (needGoBack, fromInteractive, trigger), error, finish, progress. */
public interface InteractiveCallback extends RewardWebViewCallback {
}
