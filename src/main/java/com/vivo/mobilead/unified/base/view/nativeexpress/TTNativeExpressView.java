/*
 * Wraps a Pangle express ad in a VivoNativeExpressView. The video-start callback is bound before
 * the ad's view is taken, and it carries this request's token, ids and bidding flag.
 */
package com.vivo.mobilead.unified.base.view.nativeexpress;

import android.content.Context;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.vivo.mobilead.parser.ParserField;
import com.vivo.mobilead.unified.nativead.VivoNativeExpressView;
import com.vivo.mobilead.util.ReportUtil;

/** A Pangle template ad as the game gets it: holds the ad's rendered view and reports when its video starts. */
public class TTNativeExpressView extends VivoNativeExpressView {

    public TTNativeExpressView(Context context, TTNativeExpressAd ad, final String token, final String reqId,
                               final String posId, final boolean isBidding) {
        super(context);
        // A null ad leaves an empty container with no listener.
        if (ad == null) {
            return;
        }
        ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
            @Override
            public void onVideoAdStartPlay() {
                ReportUtil.reportThirdVideoStart("5", String.valueOf(ParserField.MediaSource.TT), token, reqId, posId, isBidding);
            }
        });
        View adView = ad.getExpressAdView();
        // If no express view is returned, nothing is added and the container stays empty.
        if (adView != null) {
            addView(adView);
        }
    }
}
