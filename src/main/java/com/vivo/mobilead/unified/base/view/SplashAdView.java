/*
 * Builds and drives a splash ad screen. The constructor builds a hidden view tree. render() fills
 * it from an ADItemData, using either an app-style card (icon, name and summary over a tinted
 * gradient) or a full-screen image. It then adds the skip button, ad tag, five-element info, and
 * action, slide and wipe layers, and starts a one-second countdown. Clicks, slides, shakes, wipes,
 * skip and timeout go to the SplashClickListener. Show is reported on the first pre-draw while the
 * view is visible, and window focus pauses and resumes the countdown. reportNoAD and
 * reportSplashOver each report at most once per instance.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AdError;
import com.vivo.ad.model.AdMaterial;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.ADImageView;
import com.vivo.ad.view.ADTagView;
import com.vivo.ad.view.PrivacyAndPermission;
import com.vivo.ad.view.SplashImageView;
import com.vivo.ad.view.VivoActionViewManager;
import com.vivo.ad.view.WipeImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.callback.SplashClickListener;
import com.vivo.mobilead.unified.base.config.Error.ClientAdErrorCode;
import com.vivo.mobilead.unified.base.view.area.AdFiveElementLinearLayoutView;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.AdRelativeRootView;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.unified.base.view.splash.SlideManager;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.DeviceInfo;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ReportUtil;
import com.vivo.mobilead.util.SubString;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.ViewUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.palette.Palette;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;
import java.util.List;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * Implements OnADWidgetItemClickListener so the image views, icon and app card it creates can all
 * route their clicks to onClick; it also implements InteractionListener, which provides onSlide
 * and onShake.
 */
public class SplashAdView extends LinearLayout implements OnADWidgetItemClickListener, InteractionListener {
    private static final String TAG = null;

    private static final int DEFAULT_CLICK_BG_LR = 24;
    private static final int DEFAULT_CLICK_BG_Ud = 16;
    private static final float CLICK_BTN_RADIUS = 23.3f;
    private static final String CLICK_BTN_COLOR = null;
    private static final String DEFAULT_CLICK_FONT_COLOR = null;
    public static final String SKIP_TEXT = null;
    private static final int DEFAULT_CLICK_FONT_SIZE = 18;
    /**
     * Character limits passed to SubString.getSubString in render: the summary is cut to 15 and
     * the title, on the next line, to 8.
     */
    public static final int MAX_DESC_LENGTH = 15;
    public static final int MAX_TITLE_LENGTH = 8;
    public RelativeLayout mRootView;

    private SplashClickListener mSplashClickListener;
    private ADItemData mADItemData;
    public RelativeLayout mImageLayout;
    public AdRelativeRootView mAppInfoLayout;
    public AdGifView mAppIconView;
    public LinearLayout mAppInfoView;
    public TextView mAppNameView;
    public TextView mAppDescView;
    public ImageView mGeometryMask;
    public ADTagView mAdTagView;

    public RelativeLayout mSkipClickView;
    public TextView mSkipView;
    /**
     * Starts at -1, is passed into SlideManager.addSlideLayerIfNeed and is replaced by whatever id
     * that call returns.
     */
    private int mSlideViewId = -1;

    private PrivacyAndPermission mPrivacyAndPermission;

    /**
     * Default countdown in seconds; startAdTick only raises it to the ad's show time, never lowers
     * it, so a show time of 2 still counts 3 seconds while 5 counts 5.
     */
    private int mCountDown = 3;
    /**
     * Guards onAdShow so the pre-draw listener reports the show only once.
     */
    private boolean isShow;
    /**
     * Set by the first reportNoAD that reaches a listener; every later call is ignored.
     */
    private boolean mReportNoAdError;
    /**
     * Set only after reportAdOver returns without throwing, so a failed report can be retried by
     * the next reportSplashOver call.
     */
    private volatile boolean reportedSplashOver = false;
    private WipeImageView mWipeImageView;
    private String mSourceAppend;

    private AdParams mAdParams;

    /**
     * Each run decrements the count, refreshes the skip label and reschedules itself one second
     * later until the count reaches zero, then calls timeOver. Starting from 3: after 1s the label
     * shows 2, after 2s 1, after 3s 0 and timeOver fires.
     */
    private Runnable mCountDownRunnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            mCountDown--;
            initADTick(mCountDown);
            if (mCountDown > 0) {
                SplashAdView.this.postDelayed(this, 1000);
            } else {
                timeOver();
            }
        }
    };

    /**
     * Runs before every frame until it reports; if the view is not yet shown or no listener is
     * set, it simply waits for a later frame. Returning true lets the frame draw.
     */
    private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (SplashAdView.this.isShown() && mSplashClickListener != null && !isShow) {
                isShow = true;
                mSplashClickListener.onAdShow();
                // Removing itself after the first report stops the visibility check from running
                // on every later frame.
                SplashAdView.this.getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
            }
            return true;
        }
    };

    /**
     * Attachment registers the pre-draw show check. Detachment unregisters this listener and the
     * focus listener that startAdTick added, so no countdown restarts reach a detached view.
     */
    private View.OnAttachStateChangeListener onAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            SplashAdView.this.getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            removeOnAttachStateChangeListener(this);
            SplashAdView.this.getViewTreeObserver().removeOnWindowFocusChangeListener(onWindowFocusChangeListener);
        }
    };

    /**
     * Always cancels the pending tick first so the runnable is never queued twice. Regaining focus
     * restarts it with a full one-second delay; losing focus pauses it, except in free-form window
     * mode where the splash keeps counting while unfocused.
     */
    private ViewTreeObserver.OnWindowFocusChangeListener onWindowFocusChangeListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            stopCountDown();
            if (hasFocus) {
                SplashAdView.this.postDelayed(mCountDownRunnable, 1000);
            } else {
                Context context = getContext();
                if (context instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) context)) {
                    SplashAdView.this.postDelayed(mCountDownRunnable, 1000);
                }
            }
        }
    };

    /**
     * view of actions
     */
    public VivoActionViewManager mVivoActionViewManager;
    private TextView mTvAppName;
    private TextView mTvAppDeveloper;
    private AdFiveElementLinearLayoutView mAppFiveInfoLayout;

    /**
     * Builds the view tree only for landscape or portrait orientation. The tree is added to this
     * LinearLayout later, in render.
     */
    public SplashAdView(Activity context, AdParams params) {
        super(context);
        this.mAdParams = params;
        if (params.getSplashOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
            createLandSpaceAdView();
        } else if (params.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
            createPortraitAdView();
        }
        // Listening for attachment defers the show check until there is a window whose view tree
        // can be observed.
        addOnAttachStateChangeListener(onAttachStateChangeListener);
    }

    /**
     * The root must be created first because every later builder adds into it. createAdTag must
     * come before createAppInfoView because the five-element block is positioned below the tag's
     * generated id.
     */
    public void createPortraitAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        // Both content containers start hidden; render makes exactly one of them visible depending
        // on the ad type.
        mImageLayout.setVisibility(View.GONE);
        mAppInfoLayout.setVisibility(View.GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }

    /**
     * Runs the same build steps in the same order as the portrait variant.
     */
    public void createLandSpaceAdView() {
        createRootView();
        createImageLayout();
        createAppAdView();
        createAdTag();
        createAppInfoView();
        mImageLayout.setVisibility(View.GONE);
        mAppInfoLayout.setVisibility(View.GONE);
        mAppInfoLayout.setOnADWidgetClickListener(this);
    }


    /**
     * The root stays GONE until render attaches it and makes it visible.
     */
    private void createRootView() {
        mRootView = new RelativeLayout(getContext());
        mRootView.setBackgroundColor(Color.WHITE);
        mRootView.setVisibility(View.GONE);
        mRootView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    private void createImageLayout() {
        mImageLayout = new RelativeLayout(getContext());
        mImageLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mRootView.addView(mImageLayout);
    }

    /**
     * Full-size container for app-type ads. It holds a centered vertical column (icon, name,
     * description) with a full-size geometry mask image added after it, so the mask draws over the
     * column.
     */
    private void createAppAdView() {
        mAppInfoLayout = new AdRelativeRootView(getContext());
        mAppInfoLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        mRootView.addView(mAppInfoLayout);

        mAppInfoView = new LinearLayout(getContext());
        mAppInfoView.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams appInfoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appInfoLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAppInfoView.setLayoutParams(appInfoLp);
        mAppInfoView.setGravity(Gravity.CENTER);

        // Icon is 85.33dp square; name and description follow with 20dp and 10dp top margins.
        mAppIconView = new AdGifView(getContext(), DensityUtils.dp2px(getContext(), 15));
        mAppIconView.setLayoutParams(new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 85.33f), DensityUtils.dp2px(getContext(), 85.33f)));
        mAppInfoView.addView(mAppIconView);

        mAppNameView = new TextView(getContext());
        mAppNameView.setSingleLine();
        mAppNameView.setTextColor(Color.WHITE);
        mAppNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 23.33f);
        LinearLayout.LayoutParams appNameLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appNameLp.setMargins(0, DensityUtils.dp2px(getContext(), 20), 0, 0);
        mAppNameView.setLayoutParams(appNameLp);
        mAppInfoView.addView(mAppNameView);

        mAppDescView = new TextView(getContext());
        mAppDescView.setSingleLine();
        mAppDescView.setTextColor(Color.WHITE);
        mAppDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.67f);
        LinearLayout.LayoutParams appDescLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        appDescLp.setMargins(0, DensityUtils.dp2px(getContext(), 10), 0, 0);
        mAppDescView.setLayoutParams(appDescLp);
        mAppInfoView.addView(mAppDescView);
        mAppInfoLayout.addView(mAppInfoView);

        mGeometryMask = new ImageView(getContext());
        mGeometryMask.setScaleType(ImageView.ScaleType.FIT_XY);
        mGeometryMask.setEnabled(false);
        mGeometryMask.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        mAppInfoLayout.addView(mGeometryMask);
    }

    /**
     * Reads mADItemData, so it may only run after render has stored the ad data. By default the
     * padded container receives the skip click.
     */
    private void createSkipAdView() {
        mSkipClickView = new RelativeLayout(getContext());
        mSkipClickView.setOnClickListener(mClickListener);

        mSkipView = new TextView(getContext());
        mSkipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mSkipView.setTextColor(Color.WHITE);
        mSkipView.setGravity(Gravity.CENTER);
        mSkipView.setBackground(DynamicUtil.getDynamicDrawable(getContext(), 12, StringDecoder2.decode(new byte[]{}, 136)));
        mSkipView.setPadding(DensityUtils.dp2px(getContext(), 10.33f), DensityUtils.dp2px(getContext(), 4.67f),
                DensityUtils.dp2px(getContext(), 10.33f), DensityUtils.dp2px(getContext(), 4.67f));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mSkipView.setLayoutParams(lp);

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_END);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        //这边扩大点击区域，用户点击的时候更加容易触发点击事件
        mSkipClickView.setPadding(DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10),
                DensityUtils.dp2px(getContext(), 10), DensityUtils.dp2px(getContext(), 10));

        rl.topMargin = DensityUtils.dp2px(getContext(), 14);
        rl.rightMargin = DensityUtils.dp2px(getContext(), 14);

        mSkipClickView.setLayoutParams(rl);
        mSkipClickView.addView(mSkipView);
        //手动配置点击区域
        DeployClickBtnInfo.DeployBtnInfo deployCloseBtnInfo = mADItemData.getDeployCloseBtnInfo();
        if (deployCloseBtnInfo != null) {
            //手动设置关闭按钮的其实位置和大小
            int[] closeRect = deployCloseBtnInfo.getCloseRect(82, 28);
            int width = deployCloseBtnInfo.getWidth(getContext());
            int height = deployCloseBtnInfo.getHeight(getContext());
            // A configured size of 0 means none was given, so the skip label falls back to
            // wrapping its text.
            width = (width == 0) ? LinearLayout.LayoutParams.WRAP_CONTENT : width;
            height = (height == 0) ? LinearLayout.LayoutParams.WRAP_CONTENT : height;
            //限制点击大小
            mSkipView.getLayoutParams().width = width;
            mSkipView.getLayoutParams().height = height;

            // With a complete hot area, a centered child sized from closeRect[2] by closeRect[3]
            // dp becomes the only skip target: the click listener moves from the container to that
            // child, and taps elsewhere in the container do nothing.
            if (deployCloseBtnInfo.isHotAreaComplete()) {
                //如果设置了热区，则设置热区相关的view接受点击事件
                View view = new View(getContext());
                RelativeLayout.LayoutParams relativeLayout = new RelativeLayout.LayoutParams(DensityUtils.dp2px(getContext(),
                        (float) closeRect[2]), DensityUtils.dp2px(getContext(), (float) closeRect[3]));
                relativeLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
                view.setLayoutParams(relativeLayout);
                mSkipClickView.addView(view);

                mSkipClickView.setOnClickListener(null);
                view.setOnClickListener(mClickListener);
            }
        }
        mRootView.addView(mSkipClickView);
    }

    /**
     * Gets a generated id so the five-element block can be placed below it. The tag is only added
     * to the root in showAdMarkAndTag, which runs after the content and action layers and so draws
     * above them.
     */
    private void createAdTag() {
        mAdTagView = new ADTagView(getContext());
        mAdTagView.setTagBackground(Color.parseColor(StringDecoder2.decode(new byte[]{}, 22)), new float[]{
                0, 0, 0, 0, 0, 0, 0, 0
        });
        mAdTagView.setTextStyle(10, Color.WHITE);
        mAdTagView.setId(ViewUtils.generateViewId());
        RelativeLayout.LayoutParams adTagLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        adTagLP.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        adTagLP.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        adTagLP.leftMargin = DensityUtils.dp2px(getContext(), 25);
        adTagLP.topMargin = DensityUtils.dp2px(getContext(), 20);
        mAdTagView.setLayoutParams(adTagLP);
    }

    /**
     * Five-element block: two single-line shadowed labels, hidden until showFiveElement fills
     * them. Clicks inside it go to fiveClick with the flag set to true, but only when ad data and
     * analysis are present.
     */
    private void createAppInfoView() {
        mAppFiveInfoLayout = new AdFiveElementLinearLayoutView(getContext());
        mAppFiveInfoLayout.setVisibility(GONE);
        mAppFiveInfoLayout.setOrientation(VERTICAL);
        mAppFiveInfoLayout.setId(ViewUtils.generateViewId());
        mTvAppName = new TextView(getContext());
        mTvAppDeveloper = new TextView(getContext());

        mTvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppName.setSingleLine();
        mTvAppName.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 109)));
        mTvAppName.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0,
                DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 125)));
        mAppFiveInfoLayout.addView(mTvAppName);

        mTvAppDeveloper = new TextView(getContext());
        mTvAppDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvAppDeveloper.setSingleLine();
        mTvAppDeveloper.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 105)));
        mTvAppDeveloper.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0,
                DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 113)));
        mAppFiveInfoLayout.addView(mTvAppDeveloper);

        RelativeLayout.LayoutParams appInfoLp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        appInfoLp.addRule(RelativeLayout.BELOW, mAdTagView.getId());
        appInfoLp.leftMargin = DensityUtils.dp2px(getContext(), 25);
        mRootView.addView(mAppFiveInfoLayout, appInfoLp);
        mAppFiveInfoLayout.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                    mSplashClickListener.fiveClick(mADItemData, analysis, true);
                }
            }
        });

        // Must run after the block above gets its id, because the privacy view is laid out BELOW
        // mAppFiveInfoLayout.
        createFiveElementView();
    }

    private void createFiveElementView() {
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        mPrivacyAndPermission.setVisibility(GONE);
        mPrivacyAndPermission.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 161)));
        mPrivacyAndPermission.setShadowLayer(DensityUtils.dp2px(getContext(), 1), 0,
                DensityUtils.dp2px(getContext(), 1),
                Color.parseColor(StringDecoder.decode(new byte[]{}, 230)));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.BELOW, mAppFiveInfoLayout.getId());
        params.leftMargin = DensityUtils.dp2px(getContext(), 18);
        params.topMargin = DensityUtils.dp2px(getContext(), 5);
        mPrivacyAndPermission.setLayoutParams(params);
        mRootView.addView(mPrivacyAndPermission);
    }

    /**
     * In free-form windows a resize restarts the pending one-second wait while the count is still
     * above zero; the remaining count itself is kept.
     */
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getContext() instanceof Activity && DeviceInfo.isWindowModeFreeForm((Activity) getContext())) {
            if (mCountDown > 0) {
                stopCountDown();
                postDelayed(mCountDownRunnable, 1000);
            }
        }
    }

    /**
     * Skip notifies the listener and then stops the countdown, so timeOver does not follow a skip.
     * Without a listener the tap does nothing and the countdown continues.
     */
    private final OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mSplashClickListener != null) {
                mSplashClickListener.skipAd();
                stopCountDown();
            }
        }
    };


    /**
     * Returns without adding anything if the ad data or context is null. Data and source must be
     * stored before createSkipAdView, which reads the data. A missing bitmap reports no-ad but
     * rendering still continues. The countdown starts last, once all layers are in place.
     */
    public void render(ADItemData adItemData, String adSource) {
        if (adItemData == null) {
            return;
        }

        Context context = getContext();
        if (context == null) {
            return;
        }
        mSourceAppend = adSource;
        mADItemData = adItemData;
        createSkipAdView();
        addView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView.setVisibility(View.VISIBLE);
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            showFiveElement();
        }
        // The action manager must exist before createWipeImageView runs, because that method
        // checks getActionView.
        mVivoActionViewManager = new VivoActionViewManager(context, mADItemData, this, this);
        View actionView = mVivoActionViewManager.getActionView();
        AdMaterial adMaterial = adItemData.getAdMaterial();
        // App, rpk and appointment ads use the app card. The image URL is the first material
        // image, or the icon URL when isNoImage is set; an empty image list leaves the URL empty.
        if (adItemData.isAppAd() || adItemData.isRpkAd() || adItemData.isAppointmentAd()) {
            mImageLayout.setVisibility(View.GONE);
            mAppInfoLayout.setVisibility(View.VISIBLE);
            String url = "";
            if (!adItemData.isNoImage()) {
                List<String> imageUrls = adMaterial.getImageUrls();
                if (imageUrls != null && !imageUrls.isEmpty()) {
                    url = imageUrls.get(0);
                } else {
                    url = "";
                }
            } else {
                url = AdItemDataUtil.getIconUrl(adItemData);
            }
            Bitmap bitmap = null;
            boolean isGif = false;
            // A URL with the decoded suffix is marked isGif and is loaded asynchronously by
            // VivoImageloader instead of being read from the MaterialHelper cache.
            if (!TextUtils.isEmpty(url) && url.endsWith(StringDecoder.decode(new byte[]{}, 167))) {
                isGif = true;
            }
            if (!isGif) {

                bitmap = MaterialHelper.from().getBitmap(url);
            }
            // For a non-GIF URL, an uncached or empty URL yields a null bitmap and a NO_MATERIAL
            // report; a GIF is only reported if its asynchronous load fails.
            if (bitmap == null && !isGif) {
                reportNoAD(new AdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder2.decode(new byte[]{}, 170),
                        adItemData.getToken(), adItemData.getShowPriority()));
            }

            // Material type 20 shows the icon card with the name, summary and mask. Any other type
            // hides these and renders the bitmap full size via renderImage, which adds nothing
            // when the bitmap is null.
            if (adItemData.getMaterialType() == 20) {

                mAppInfoView.setVisibility(VISIBLE);

                mGeometryMask.setVisibility(VISIBLE);
                mAppIconView.setOnADWidgetClickListener(this);
                // A static icon goes through setAppIcon, whose palette result tints the
                // background. A GIF is decoded from the downloaded bytes inside a post on the icon
                // view, so the decode runs on that view's UI thread.
                if (isGif == false) {
                    setAppIcon(bitmap);

                } else {
                    VivoImageloader.get().loadImage(url, new SimpleImageLoadLoadListener() {
                        @Override
                        public void onFail(VivoAdError error) {
                            super.onFail(error);
                            reportNoAD(new AdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder.decode(new byte[]{}, 133),
                                    adItemData.getToken(), adItemData.getShowPriority()));

                        }

                        @Override
                        public void onSuccess(String url, byte[] bytes, File cacheFile) {
                            mAppIconView.post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    mAppIconView.decode(bytes, cacheFile);
                                }
                            });

                        }
                    });
                }
                // For example, a 12-character title is cut to 8 characters by getSubString.
                mAppNameView.setText(SubString.getSubString(adMaterial.getTitle(), MAX_TITLE_LENGTH));
                mAppDescView.setText(SubString.getSubString(adMaterial.getSummary(), MAX_DESC_LENGTH));
                if (mAdParams.getSplashOrientation() == Configuration.ORIENTATION_PORTRAIT) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder2.decode(new byte[]{}, 92)));
                } else if (mAdParams.getSplashOrientation() == Configuration.ORIENTATION_LANDSCAPE) {
                    mGeometryMask.setImageDrawable(AssetsTool.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, 150)));
                }
                // Applies a fixed starting background and text colors immediately; for a static
                // icon these are replaced when the palette result reaches setAppIcon(bitmap,
                // color).
                int initColor = Color.parseColor(StringDecoder2.decode(new byte[]{}, 108));
                mAppNameView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 242)));
                mAppDescView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 219)));
                setAppBg(Color.red(initColor), Color.green(initColor), Color.blue(initColor));
                // On the app card the wipe layer shows a dark fill at alpha 0x66 (102 of 255,
                // about 40%) instead of the ad image.
                createWipeImageView(mAppInfoLayout, adItemData);
                if (mWipeImageView != null) {
                    ColorDrawable wipeBg = new ColorDrawable(0x66333333);
                    mWipeImageView.setImageDrawable(wipeBg);
                }
            } else {
                mAppInfoView.setVisibility(GONE);
                mGeometryMask.setVisibility(GONE);
                renderImage(mAppInfoLayout, bitmap, adItemData);
            }
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mAppInfoLayout, mVivoActionViewManager);
        } else {
            // Image ads use the image container. A null material, an empty image list or an
            // uncached first image all give a null bitmap, which reports no-ad; renderImage then
            // returns without adding a view.
            mImageLayout.setVisibility(View.VISIBLE);
            mAppInfoLayout.setVisibility(View.GONE);

            List<String> imageUrls = adMaterial == null ? null : adMaterial.getImageUrls();
            Bitmap bitmap = imageUrls == null || imageUrls.isEmpty() ? null : MaterialHelper.from().getBitmap(imageUrls.get(0));
            if (bitmap == null) {
                reportNoAD(new AdError(ClientAdErrorCode.NO_MATERIAL, StringDecoder2.decode(new byte[]{}, 228), adItemData.getToken(), adItemData.getShowPriority()));
            }

            renderImage(mImageLayout, bitmap, adItemData);
            mSlideViewId = SlideManager.addSlideLayerIfNeed(this, mSlideViewId, mADItemData, context, mImageLayout, mVivoActionViewManager);
        }

        // Added after the content and slide layers, so the action view draws above them.
        if (actionView != null) {
            mRootView.addView(actionView);
        }
        showAdMarkAndTag(adItemData);
        startAdTick();
    }

    /**
     * The ad logo is read from the MaterialHelper cache by URL. The tag is added to the root here,
     * after the other content, so it sits on top.
     */
    public void showAdMarkAndTag(ADItemData data) {
        if (data == null) {
            return;
        }
        mAdTagView.setTagData(MaterialHelper.from().getBitmap(data.getAdLogo()), data.getAdText(), data.getTag());

        mRootView.addView(mAdTagView);
    }

    /**
     * Returns early on missing data or a null or recycled bitmap. spRenderType 1 renders a
     * SplashImageView without crop and 2 with crop; anything else, including 0 when there is no
     * config, uses a center-cropped ADImageView.
     */
    public void renderImage(ViewGroup parentLayout, Bitmap bitmap, ADItemData adItemData) {
        if (adItemData == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }

        AdConfig adSetting = adItemData.getAdConfig();
        int sRenderType = adSetting != null ? adSetting.getSpRenderType() : 0;
        if (sRenderType == 1) {
            View imageView1 = renderOtherSizeImage(bitmap, false);
            parentLayout.addView(imageView1);
        } else if (sRenderType == 2) {
            View imageView2 = renderOtherSizeImage(bitmap, true);
            parentLayout.addView(imageView2);
        } else {
            View imageView3 = renderStandardSizeImage(bitmap);
            parentLayout.addView(imageView3);
        }
        // The wipe layer shows the same bitmap and is center-cropped only in the standard case,
        // matching the ADImageView beneath it.
        createWipeImageView(parentLayout, adItemData);
        if (mWipeImageView != null) {
            mWipeImageView.setImageBitmap(bitmap);
            if (sRenderType != 1 && sRenderType != 2) {
                mWipeImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
        }
    }

    /**
     * Creates a wipe layer only for a wipe-type active button and only when the action manager has
     * an action view. Each call replaces mWipeImageView, which reportSplashOver later reads for
     * the wipe distance.
     */
    private void createWipeImageView(ViewGroup parent, ADItemData adItemData) {
        if (adItemData.getActiveButton() != null && adItemData.getActiveButton().isWipeType()) {
            if (mVivoActionViewManager.getActionView() != null) {
                mWipeImageView = new WipeImageView(getContext());
                mWipeImageView.setTag(9);
                mWipeImageView.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                    @Override
                    public void onClick(View v, Analysis analysis) {
                        if (mSplashClickListener != null && mADItemData != null && analysis != null) {
                            // A wipe gesture is reported through onWipeClick and any other trigger
                            // through btnClick; both are marked as button clicks first.
                            if (analysis.triggerAction == Constants.TriggerAction.WIPE) {
                                analysis.setBtnClick(true);
                                mSplashClickListener.onWipeClick(mADItemData, analysis);
                            } else {
                                analysis.setBtnClick(true);
                                mSplashClickListener.btnClick(mADItemData, analysis);
                            }
                        }
                    }
                });
                TriggerThreshold triggerThreshold = adItemData.getActiveButton().getTriggerThreshold();
                // The distance threshold comes from the ad's trigger threshold, or is 10 when none
                // is configured.
                if (triggerThreshold != null) {
                    mWipeImageView.setDistanceThreshold(triggerThreshold.getDistance());
                } else {
                    mWipeImageView.setDistanceThreshold(10);
                }
                mWipeImageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                parent.addView(mWipeImageView);
            }
        }
    }

    /**
     * Render other size splash imageView
     *
     * @return return imageView
     */
    private View renderOtherSizeImage(Bitmap bitmap, boolean crop) {
        // Click handling is routed back to this view's onClick; render(bitmap, crop) chooses
        // between the two non-standard sizing modes.
        final SplashImageView imageView = new SplashImageView(getContext());
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(this);
        imageView.render(bitmap, crop);
        return imageView;
    }

    private View renderStandardSizeImage(Bitmap bitmap) {
        ADImageView imageView = new ADImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        imageView.setOnADWidgetClickListener(this);
        imageView.setImageBitmap(bitmap);
        return imageView;
    }

    /**
     * 显示五要素
     */
    private void showFiveElement() {
        // Checks again even though render already checked, so the method returns early if called
        // on its own for an ad without five elements.
        if (!FiveElementCheckUtil.shouldShowElement(mADItemData)) {
            return;
        }
        NormalAppInfo normalAppInfo = mADItemData.getNormalAppInfo();
        if (mTvAppName != null) {
            // Joins name, version and size using decoded separators. Size is divided by 1024 with
            // integer division, so 2560 becomes 2 and anything under 1024 becomes 0.
            String name = normalAppInfo.getName() + StringDecoder2.decode(new byte[]{}, 222) + normalAppInfo.getVersionName() + StringDecoder.decode(new byte[]{}, 225) + normalAppInfo.getSize() / 1024 + StringDecoder.decode(new byte[]{}, 208);
            mTvAppName.setText(name);
        }

        if (mTvAppDeveloper != null) {
            mTvAppDeveloper.setText(normalAppInfo.getDeveloper());
        }

        if (mAppFiveInfoLayout != null) {
            mAppFiveInfoLayout.setVisibility(VISIBLE);
        }

        if (mPrivacyAndPermission != null) {
            // The privacy view receives the source string that render stored before calling this
            // method.
            mPrivacyAndPermission.setAdItemData(mADItemData, mSourceAppend);
            mPrivacyAndPermission.setVisibility(VISIBLE);
        }

    }

    /**
     * Shared click target for the image views, icon, app card and action views. Clicks are
     * forwarded as btnClick and dropped when there is no listener, ad data or analysis.
     */
    @Override
    public void onClick(View v, Analysis analysis) {
        if (mSplashClickListener != null && mADItemData != null && analysis != null) {
            mSplashClickListener.btnClick(mADItemData, analysis);
        }
    }

    @Override
    public void onSlide(View triggerView, Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onSlide(triggerView, analysis);
        }
    }

    @Override
    public void onShake(Analysis analysis) {
        if (mSplashClickListener != null) {
            mSplashClickListener.onShake(analysis);
        }
    }


    public void setSplashClickListener(SplashClickListener splashClickListener) {
        mSplashClickListener = splashClickListener;
    }

    /**
     * Does nothing before render, because the skip view is only created there.
     */
    public void showSkipView() {
        if (mSkipClickView != null) {
            mSkipClickView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called by the countdown when it reaches zero; it does nothing after destory has cleared the
     * listener.
     */
    public void timeOver() {
        if (mSplashClickListener != null) {
            mSplashClickListener.timeOver();
        }
    }

    /**
     * Calls made before a listener is set are dropped without setting the flag, so a later call
     * can still report. The request id is copied onto the error before it is converted to a
     * VivoAdError.
     */
    public void reportNoAD(AdError error) {
        // 多次调用noad只有第一次生效
        if (mSplashClickListener != null && !mReportNoAdError) {
            mReportNoAdError = true;
            error.setRequestId(mADItemData.getRequestID());
            mSplashClickListener.onAdFailed(new VivoAdError(error.getErrorMsg(), error.getErrorCode()));
        }
    }

    /**
     * Only valid after render has created the skip view. It writes the remaining seconds into the
     * decoded format string.
     */
    public void initADTick(int t) {
        mSkipView.setText(String.format(StringDecoder.decode(new byte[]{}, 51), t));
    }

    /**
     * Requires ad data from render. The label shows the starting count immediately and the first
     * decrement happens one second later. The focus listener added here is removed on detach.
     */
    public void startAdTick() {
        if (mADItemData.getShowTime() > mCountDown) {
            mCountDown = mADItemData.getShowTime();
        }
        initADTick(mCountDown);
        postDelayed(mCountDownRunnable, 1000);
        getViewTreeObserver().addOnWindowFocusChangeListener(onWindowFocusChangeListener);
    }


    /**
     * Only removes a pending tick; mCountDown keeps its value, so a later restart continues from
     * where it stopped.
     */
    public void stopCountDown() {
        removeCallbacks(mCountDownRunnable);
    }

    /**
     * Clearing the listener turns later ticks, clicks and reports into no-ops; stopping the
     * countdown also prevents any further timeOver.
     */
    public void destory() {
        setVisibility(GONE);
        mSplashClickListener = null;
        stopCountDown();
    }


    /**
     * Reports the end of the splash at most once. A skip reports zero angle, speed and distance.
     * Otherwise angle and speed come from the action manager, and the distance comes from the wipe
     * view for wipe-type buttons when one exists. Throwables are caught and logged, leaving the
     * flag unset.
     */
    public void reportSplashOver(boolean skipped) {
        try {
            VivoActionViewManager vivoActionViewManager = mVivoActionViewManager;
            if (!reportedSplashOver) {
                String sourceAppend = "";
                if (mAdParams != null) {
                    sourceAppend = mAdParams.getSourceAppend();
                }
                // A null or empty source from the params is normalized to an empty string before
                // reporting.
                if (TextUtils.isEmpty(sourceAppend)) {
                    sourceAppend = "";
                }
                if (skipped) {
                    ReportUtil.reportAdOver(mADItemData, sourceAppend, 0, 0, 0);
                } else if (vivoActionViewManager != null) {
                    double wipeDis = vivoActionViewManager.getDistance();
                    if (mADItemData != null && mADItemData.getActiveButton() != null && mADItemData.getActiveButton().isWipeType()) {
                        if (mWipeImageView != null) {
                            wipeDis = mWipeImageView.getDistance();

                        }
                    }
                    ReportUtil.reportAdOver(mADItemData, sourceAppend, vivoActionViewManager.getAngel(), vivoActionViewManager.getSpeed(), wipeDis);
                } else {
                    ReportUtil.reportAdOver(mADItemData, sourceAppend, 0, 0, 0);
                }
                reportedSplashOver = true;
            }
        } catch (Throwable t) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 2), StringDecoder.decode(new byte[]{}, 216) + t.getMessage());
        }
    }

    /**
     * Top-to-bottom gradient of one RGB color, fading from alpha 0xB3 (179, about 70%) to 0x5A
     * (90, about 35%). setBackground needs API 16, so older versions use setBackgroundDrawable.
     */
    public void setAppBg(int r, int g, int b) {
        int alpha1 = 0xB3, alpha2 = 0x5A;
        int color1 = Color.argb(alpha1, r, g, b);
        int color2 = Color.argb(alpha2, r, g, b);
        GradientDrawable bg = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{
                color1, color2
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mAppInfoLayout.setBackground(bg);
        } else {
            mAppInfoLayout.setBackgroundDrawable(bg);
        }
    }

    /**
     * A null bitmap leaves the fixed starting colors in place. Otherwise the palette's dominant
     * color, with a decoded fallback, is passed to the two-argument overload.
     */
    private void setAppIcon(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        new Palette.Builder(bitmap).generate(new Palette.PaletteAsyncListener() {
            @Override
            public void onGenerated(Palette palette) {
                int color = palette.getDominantColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 209)));
                setAppIcon(bitmap, color);
            }
        });

    }

    /**
     * A color whose three channels are all within 30 of black, or all within 30 of white, is
     * replaced by a fixed color, and the text colors change with it. For example (250,245,240)
     * counts as near white (differences 5, 10, 15), while (100,150,200) is used for the gradient
     * unchanged.
     */
    public void setAppIcon(Bitmap bitmap, int color) {
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);
        mAppIconView.setImageBitmap(bitmap);
        int r = Color.red(color);
        int g = Color.green(color);
        int b = Color.blue(color);
        int offset = 30;
        // 颜色是否接近黑色
        boolean isBlack = r - Color.red(Color.BLACK) < offset
                && g - Color.green(Color.BLACK) < offset
                && b - Color.red(Color.BLACK) < offset;
        // 颜色是否接近白色
        boolean isWhite = Color.red(Color.WHITE) - r < offset
                && Color.blue(Color.WHITE) - b < offset
                && Color.green(Color.WHITE) - g < offset;
        if (isBlack || isWhite) {
            color = Color.parseColor(StringDecoder.decode(new byte[]{}, 49));
            mAppNameView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 250)));
            mAppDescView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 98)));
        }
        setAppBg(Color.red(color), Color.green(color),
                Color.blue(color));
    }

}
