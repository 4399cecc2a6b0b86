/*
 * Shows the native ad of the request whose id the launching intent carries, in a BannerAdView
 * inside a bare FrameLayout, and finishes at once if the request or its ad is missing. The host
 * handed to show() supplies this activity and adds the view to the root, and closing the ad
 * finishes the activity.
 */
package com.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import ads.base.agent.AdRequest;
import ads.base.agent.AppContext;
import ads.base.agent.WebHost;
import app.ads.banner.BannerAdView;
import app.overlay.CloseListener;
import app.sdk.ads.nativead.NativeAd2;
import codec.text.bytes.util.support.StringDecoder2;

/** Shows the native (video) ad of the request whose id the intent carries, full screen; closing it finishes. */
public class AdActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 is the default when the intent carries no id under this key.
        int id = getIntent().getIntExtra(StringDecoder2.decode(new byte[]{}, 195), -1);
        AdRequest request = AppContext.getInstance().findRequestById(id);
        NativeAd2 ad = request == null ? null : AppContext.getInstance().getNativeData(request);
        if (ad == null) {
            finish();
            return;
        }
        // The root is final so that the anonymous host below can add the ad view into it.
        final FrameLayout root = new FrameLayout(this);
        setContentView(root);
        BannerAdView view = new BannerAdView(this, ad);
        view.setCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                finish();
            }
        });
        view.show(new WebHost() {
            @Override
            public Activity getActivity() {
                return AdActivity.this;
            }

            @Override
            public void attachView(View child, String tag) {
                root.addView(child);
            }
        });
    }
}
