package com.vivo.mobilead.unified.base.view.interactive;

import android.content.Context;

import com.vivo.mobilead.unified.base.view.reward.web.RewardWebView;

/** The interactive ad's page, shown after its video: a reward web page whose sound can be muted. */
public class InteractiveWebView extends RewardWebView {

    public InteractiveWebView(Context context) {
        super(context);
        setSmartH5(false);
    }

    /** Mutes or unmutes the page's audio and video. */
    public void setMute(boolean mute) {
        evaluateJavascript("document.querySelectorAll('video,audio').forEach(function(m){m.muted=" + mute + ";});", null);
    }
}
