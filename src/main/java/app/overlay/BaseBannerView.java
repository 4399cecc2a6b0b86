/*
 * Drives the display of one native ad through no-op hooks, and each banner view overrides one name
 * per step. display() first checks that the ad and its request are set and that a host is given.
 * It then runs initViews and render, and then the three layout checks; if any check refuses, it
 * clears the view. Otherwise it wires clicks, shows the ad's cached bitmap or loads one from its
 * URL, attaches to the host under the first non-empty unit id, fires the loaded and result hooks,
 * and reports the request as shown.
 */
package app.overlay;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.yh.zjgwjh.vivo.R;

import java.util.ArrayList;
import java.util.List;

import ads.base.agent.AdAgent;
import ads.base.agent.AdRequest;
import ads.base.agent.WebHost;
import app.ads.view.agent.AdResult;
import app.base.impl.transport.log.Logger;
import app.core.lib.common.image.StringDecoder2;
import app.sdk.ads.nativead.NativeAd2;
import app.sdk.ads.nativead.ViewBinder;

/**
 * The base that the native ad views extend: {@link AbstractOverlayView}'s steps under the names
 * that these views use. It builds the views, lays them out (a view may refuse), shows the image
 * (the ad's bitmap, or the one loaded from its URL), attaches itself to the host, then runs the
 * loaded hooks and reports the ad as shown. Each view fills one name of each step.
 */
public abstract class BaseBannerView extends AbstractOverlayView {
    private static final String TAG = "BaseBannerView";

    // The base's fields under the views' names, set by initPlayer() while the base is built.
    public NativeAd2 mAdData;
    public NativeAd2 nativeAd;
    public AdRequest adPosition;
    public AdRequest adRequest;
    /**
     * Holds the same list object as the base's childViews, not a copy, so views that
     * setClickTarget adds here are added to childViews too.
     */
    public List<View> clickViews;
    /**
     * clearState hands this animator to the base's animator field and then drops it here.
     */
    public Animator activeAnimator;
    public ViewBinder.Holder viewHolder;
    public Bitmap iconBitmap;

    public BaseBannerView(@NonNull Context context, NativeAd2 ad) {
        super(context, ad);
    }

    /**
     * Each pair of names points at one object, which is why clearState(1) nulls both names of each
     * pair together.
     */
    @Override
    public void initPlayer() {
        mAdData = nativeAd = config;
        adPosition = adRequest = controller;
        clickViews = childViews;
    }

    // The steps, each under the names that the views use; a view fills one name of each.
    public void initViews() {
    }

    public void render() {
    }

    public boolean onPrepare() {
        return true;
    }

    public boolean applyJsonLayout() {
        return true;
    }

    public boolean applyFullWidth() {
        return true;
    }

    public void onImageReady(Bitmap bitmap) {
    }

    public void showFullBitmap(Bitmap bitmap) {
    }

    public void setImage(Bitmap bitmap) {
    }

    public void showImage(Bitmap bitmap) {
    }

    public void setContent(View view) {
    }

    public void addCustomView(View view) {
    }

    public void addContentView(View view) {
    }

    public void attachView(View view) {
    }

    public void onLoaded(AdAgent agent, String url) {
    }

    public void onResult(AdResult result, String message) {
    }

    public void bindTitle(TextView textView) {
    }

    public String getTagName() {
        return "";
    }

    public String getType() {
        return "";
    }

    public String getHint() {
        return "";
    }

    public String getPlacement() {
        return "";
    }

    @Override
    public void addChildView(View view) {
        setContent(view);
        addCustomView(view);
        addContentView(view);
        attachView(view);
    }

    @Override
    public void showBitmap(Bitmap bitmap) {
        onImageReady(bitmap);
        showFullBitmap(bitmap);
        setImage(bitmap);
        showImage(bitmap);
    }

    @Override
    public String getUnitId() {
        // Returns the first non-empty of the four names in this order; for example, "" from
        // getTagName and "banner" from getType gives "banner", and all four empty gives "".
        for (String value : new String[]{getTagName(), getType(), getHint(), getPlacement()}) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        return "";
    }

    @Override
    public boolean isReady() {
        // This becomes false after clearState(1) nulls both fields, so a later display() only
        // logs.
        return adPosition != null && mAdData != null;
    }

    @Override
    public void applyConfig(WebHost source) {
        initViews();
        render();
    }

    @Override
    public void attachCallback(ViewBinder binder) {
        // The base's listener takes the holder, even when it is null.
        listener = viewHolder;
        if (viewHolder != null) {
            for (View view : viewHolder.getViews()) {
                setClickTarget(view);
            }
        }
        // Iterating a copy keeps the loop apart from any add that setClickTarget makes to
        // clickViews.
        for (View view : new ArrayList<>(clickViews)) {
            setClickTarget(view);
        }
    }

    @Override
    public void bindPage(WebHost source, String unitId) {
        source.attachView(this, unitId);
    }

    @Override
    public void display(WebHost source) {
        if (!isReady() || source == null) {
            Logger.logError(TAG, "not ready: " + this);
            return;
        }
        applyConfig(source);
        // The checks short-circuit, so a false from onPrepare skips the other two; clearState(0),
        // unlike mode 1, keeps the ad and request fields.
        if (!(onPrepare() && applyJsonLayout() && applyFullWidth())) {
            clearState(0);
            return;
        }
        attachCallback(null);
        final String url = getImageUrl();
        // A bitmap already on the ad is shown at once; with neither a bitmap nor a URL, no image
        // is shown, but the page is still bound below.
        if (mAdData.getBitmap() != null) {
            showBitmap(mAdData.getBitmap());
        } else if (!TextUtils.isEmpty(url)) {
            loadImage(url, new StringDecoder2.AppointEventListener() {
                @Override
                public void onLoaded(String u, Bitmap loaded) {
                    // The load finishes later and may arrive after clearState(1) has nulled the
                    // ad; the bitmap is stored on the ad so that the next display skips the load.
                    if (mAdData != null) {
                        mAdData.setBitmap(loaded);
                        showBitmap(loaded);
                    }
                }

                @Override
                public void onFailed(String u, String error) {
                    Logger.logError(TAG, "image " + u + ": " + error);
                }
            });
        }
        // This runs before an asynchronous image arrives, and url may be null or empty when passed
        // to the hooks.
        bindPage(source, getUnitId());
        onLoaded(null, url);
        onResult(null, url);
        adPosition.onShown();
    }

    public void setClickTarget(View view) {
        if (view == null) {
            return;
        }
        // A view is listed once, but its click listener is replaced on every call.
        if (!clickViews.contains(view)) {
            clickViews.add(view);
        }
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleClick();
            }
        });
    }

    public void setClickTarget(TextView view) {
        setClickTarget((View) view);
    }

    public void handleClick() {
        onClick();
    }

    public void onClose() {
        dismiss();
    }

    public void release() {
        dismiss();
    }

    /** Clears the view; 1 also notifies the close listener, hands the request on and destroys the ad. */
    public void setType(int mode) {
        clearState(mode);
    }

    @Override
    public void clearState(int playbackState) {
        if (activeAnimator != null) {
            animator = activeAnimator;
            activeAnimator = null;
        }
        super.clearState(playbackState);
        // Only mode 1 drops the ad and the request; other modes leave them for a later display().
        if (playbackState == 1) {
            mAdData = nativeAd = null;
            adPosition = adRequest = null;
        }
    }

    /** Milliseconds before the close control shows. */
    public int getDelay(AdRequest request) {
        // A null request gives 0; otherwise it is the request's "closeDelay" value.
        return request == null ? 0 : request.getIntValue("closeDelay");
    }

    public String getImageUrl() {
        return mAdData == null ? null : mAdData.getImageUrl();
    }

    public void loadImage(String url, StringDecoder2.AppointEventListener listener) {
        StringDecoder2.instance().load(getContext(), url, listener);
    }

    public ImageView createImageView(Context context, Bitmap bitmap) {
        ImageView imageView = new ImageView(context);
        // FIT_XY stretches the bitmap to fill both axes and ignores its aspect ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
        return imageView;
    }

    /** Puts the ad label into the view's bottom bar. */
    public void attachBottomBar(LinearLayout bar) {
        // A bar that already has children is left alone, so repeated calls add only one label.
        if (bar == null || bar.getChildCount() > 0) {
            return;
        }
        TextView label = new TextView(getContext());
        label.setText(R.string.ad_label);
        // The size is in sp, while the padding below is in pixels.
        label.setTextSize(10);
        label.setTextColor(getResources().getColor(R.color.text_light, null));
        label.setBackgroundResource(R.color.tip_bg);
        label.setPadding(4, 1, 4, 1);
        bar.addView(label);
    }

    public void setupBottomBar(LinearLayout bar) {
        attachBottomBar(bar);
    }

    public void addInfoRow(LinearLayout bar) {
        attachBottomBar(bar);
    }
}
