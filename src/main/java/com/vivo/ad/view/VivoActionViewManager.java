/*
 * Builds the on-screen action button for an ad and wires its touch and shake interaction to the
 * caller's callbacks. The constructor picks one of two views: an animated
 * CustomLottieAnimationView driven by the ad's ActiveButton when that button is usable and
 * MaterialHelper reports its URL ready, or a plain BtnAdTextView whose text, font and padding come
 * from getSplashBtnConfig. On the animated path, a touch listener sorts each gesture into a click
 * or a slide and reports it to the widget click listener or the InteractionListener, while shake
 * types get a ShakeManager with a ShakeListenerImpl. The slide manager, render type and intercept
 * flag are set after construction and are read by the touch listener on every event. Callers take
 * the view from getActionView and drive its animation through pauseAnimation, resumeAnimation and
 * release.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.ActiveButton;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ad.model.AreaSize;
import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.ad.model.TriggerThreshold;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.lottie.TextDelegate;
import com.vivo.mobilead.manager.StrategyManager;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BtnAdTextView;
import com.vivo.mobilead.unified.base.view.splash.ISlideManager;
import com.vivo.mobilead.unified.base.view.splash.InteractionListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class VivoActionViewManager {
    private static final String TAG = "VivoActionViewManager";
    private Context mContext;
    private ADItemData mADItemData;
    private InteractionListener mInteractionListener;
    private ISlideManager mSlideManager;
    private View mActionView;
    private ShakeListenerImpl listener;
    private OnADWidgetItemClickListener mOnADWidgetClickListener;
    private ShakeManager mShakeManager;
    /**
     * Stays -1 until setRenderType is called; the touch listener only compares it against 2.
     */
    private int mRenderType = -1;
    static private final String CLICK_BTN_COLOR = StringDecoder.decode(new byte[]{}, 26);
    static private final String DEFAULT_CLICK_FONT_COLOR = StringDecoder.decode(new byte[]{}, 174);
    /**
     * Default horizontal and vertical text padding in dp, used when no strategy entry overrides
     * them and converted with dp2px in createDefaultClickBtn.
     */
    static private final int DEFAULT_CLICK_BG_LR = 24;
    static private final int DEFAULT_CLICK_BG_Ud = 16;
    /**
     * Default font size in dip, and also the fallback when a config entry gives a size of zero or
     * less.
     */
    static private final int DEFAULT_CLICK_FONT_SIZE = 18;
    static private final float CLICK_BTN_RADIUS = 23.3f;
    /**
     * While true, the touch listener returns false for every event, so the animated view consumes
     * nothing; changed through interceptAction.
     */
    private boolean isIntercept;

    public VivoActionViewManager(Context context, ADItemData adItemData, OnADWidgetItemClickListener onADWidgetClickListener, InteractionListener interactionListener) {
        this.mContext = context;
        this.mADItemData = adItemData;
        this.mOnADWidgetClickListener = onADWidgetClickListener;
        this.mInteractionListener = interactionListener;

        // When the animated branch is not taken and the ad type is not 2, no view is built:
        // getActionView returns null and isDefaultActionView returns true.
        ActiveButton activeButton = adItemData.getActiveButton();
        if (activeButton != null && activeButton.isUsable() && MaterialHelper.from().isActionButtonDownload(activeButton.getUrl())) {
            setCustomLottieAnimationView(activeButton, adItemData);
        } else {
            if (adItemData.getAdType() == 2) {
                createDefaultClickBtn(adItemData);
            }
        }

    }

    /**
     * Starts from the default font size and padding, then overlays the strategy entry stored under
     * key 2 and chosen by ad kind; the installed flag selects installed or uninstalled text only
     * in the appointment, deeplink and download branches.
     */
    private SplashBtnConfig getSplashBtnConfig(ADItemData adItemData, boolean installed) {
        HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap = StrategyManager.getInstance().getVivoAdConfig().splashBtnMap;
        HashMap<String, SplashBtnConfig> configHashMap;
        SplashBtnConfig splashBtnConfig = new SplashBtnConfig();
        splashBtnConfig.setFontColor(StringDecoder2.decode(new byte[]{}, 16));
        splashBtnConfig.setFontSize(DEFAULT_CLICK_FONT_SIZE);
        //纵向边距
        splashBtnConfig.setCopyWritingSpacingUd(DEFAULT_CLICK_BG_Ud);
        //横向边距
        splashBtnConfig.setCopyWritingSpacingLr(DEFAULT_CLICK_BG_LR);
        // With no strategy map or no key-2 entry, the defaults are kept and
        // setDefaultSplashBtnConfig picks the text, checking install state itself rather than
        // using the installed argument.
        if (splashBtnMap == null) {
            setDefaultSplashBtnConfig(adItemData, splashBtnConfig);
            return splashBtnConfig;
        }

        configHashMap = splashBtnMap.get(2);
        if (configHashMap == null) {
            setDefaultSplashBtnConfig(adItemData, splashBtnConfig);
            return splashBtnConfig;
        }
        SplashBtnConfig appSplashBtnConfig;
        // Web and rpk entries are copied verbatim, so a size of 0 can come through here;
        // createDefaultClickBtn then falls back to 18 dip.
        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            appSplashBtnConfig = configHashMap.get(StringDecoder.decode(new byte[]{}, 103));
            if (appSplashBtnConfig != null) {
                splashBtnConfig.setCopyWritingSpacingLr(appSplashBtnConfig.getCopyWritingSpacingLr());
                splashBtnConfig.setCopyWritingSpacingUd(appSplashBtnConfig.getCopyWritingSpacingUd());
                splashBtnConfig.setFontSize(appSplashBtnConfig.getFontSize());
                splashBtnConfig.setFontColor(appSplashBtnConfig.getFontColor());

                if (TextUtils.isEmpty(appSplashBtnConfig.getUninstalledText())) {
                    splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 178));
                } else {
                    splashBtnConfig.setSureText(appSplashBtnConfig.getUninstalledText());
                }
                return splashBtnConfig;
            }
            // Reached only when no web entry exists, so the default padding and font set above
            // stay in place.
            splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 114));
        } else if (adItemData.isAppointmentAd()) {
            appSplashBtnConfig = configHashMap.get(StringDecoder2.decode(new byte[]{}, 78));
            if (appSplashBtnConfig != null) {
                // Missing texts are filled into the map entry itself, so the shared strategy
                // config keeps them for later calls.
                if (TextUtils.isEmpty(appSplashBtnConfig.getInstalledText())) {
                    appSplashBtnConfig.setInstalledText(StringDecoder.decode(new byte[]{}, 39));
                }
                if (TextUtils.isEmpty(appSplashBtnConfig.getUninstalledText())) {
                    appSplashBtnConfig.setUninstalledText(StringDecoder2.decode(new byte[]{}, 109));
                }
                setDownloadSplashBtnConfig(splashBtnConfig, appSplashBtnConfig, installed);
            } else if (installed) {
                splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 22));
            } else {
                splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 110));
            }
        } else if (adItemData.isDeeplink()) {
            appSplashBtnConfig = configHashMap.get(StringDecoder.decode(new byte[]{}, 4));
            if (appSplashBtnConfig != null) {
                if (TextUtils.isEmpty(appSplashBtnConfig.getInstalledText())) {
                    appSplashBtnConfig.setInstalledText(StringDecoder2.decode(new byte[]{}, 222));
                }
                if (TextUtils.isEmpty(appSplashBtnConfig.getUninstalledText())) {
                    appSplashBtnConfig.setUninstalledText(StringDecoder2.decode(new byte[]{}, 227));
                }
                setDownloadSplashBtnConfig(splashBtnConfig, appSplashBtnConfig, installed);
            } else if (installed) {
                splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 47));
            } else {
                splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 234));
            }
        } else {
            appSplashBtnConfig = configHashMap.get(StringDecoder2.decode(new byte[]{}, 48));
            if (appSplashBtnConfig != null) {
                if (TextUtils.isEmpty(appSplashBtnConfig.getInstalledText())) {
                    appSplashBtnConfig.setInstalledText(StringDecoder2.decode(new byte[]{}, 18));
                }
                if (TextUtils.isEmpty(appSplashBtnConfig.getUninstalledText())) {
                    appSplashBtnConfig.setUninstalledText(StringDecoder.decode(new byte[]{}, 45));
                }
                setDownloadSplashBtnConfig(splashBtnConfig, appSplashBtnConfig, installed);
            } else if (installed) {
                splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 141));
            } else {
                splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 15));
            }
        }
        return splashBtnConfig;
    }

    /**
     * Any exception thrown while building this view is caught at the end and replaced by the plain
     * text button.
     */
    private void setCustomLottieAnimationView(final ActiveButton activeButton, final ADItemData adItemData) {
        try {
            mActionView = new CustomLottieAnimationView(mContext);
            ((CustomLottieAnimationView) mActionView).setAnimationFromLocal(MaterialHelper.from().getActiveButtonPath(mContext, activeButton.getUrl()), activeButton.getUrl());
            // Type 7 plays its animation once; every other type loops.
            if (activeButton.getType() == 7) {
                ((CustomLottieAnimationView) mActionView).loop(false);
            } else {
                ((CustomLottieAnimationView) mActionView).loop(true);
            }
            TextDelegate textDelegate = new TextDelegate((CustomLottieAnimationView) mActionView);
            ((CustomLottieAnimationView) mActionView).setTextDelegate(textDelegate);
            textDelegate.setCacheText(true);
            AreaSize buttonArea = activeButton.getButtonArea();
            final AreaSize clickArea = activeButton.getClickArea();
            final AreaSize slideArea = activeButton.getSlideArea();
            final TriggerThreshold triggerThreshold = activeButton.getTriggerThreshold();
            // The screen factor has to reach every area and the threshold before any converted
            // value is read by the touch test, the shake setup and the layout below.
            float modules = DensityUtils.getModules(mContext);
            if (buttonArea != null) {
                buttonArea.setModules(modules);
            }
            if (clickArea != null) {
                clickArea.setModules(modules);
            }
            if (slideArea != null) {
                slideArea.setModules(modules);
            }
            if (triggerThreshold != null) {
                triggerThreshold.setModulus(modules);
            }
            ((CustomLottieAnimationView) mActionView).setType(activeButton.getType());
            mActionView.setOnTouchListener(new View.OnTouchListener() {
                // Start point of the current gesture, kept from ACTION_DOWN until ACTION_UP of the
                // same gesture.
                private float startRawX;
                private float startRawY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the event unconsumed, and a view that declines
                    // ACTION_DOWN receives no later events of that gesture, so these types never
                    // click or slide through this listener.
                    if (activeButton.getType() == 5 || activeButton.getType() == 6 ||
                            (activeButton.getType() == 3 && adItemData.getAdType() != 2)) {
                        return false;
                    }
                    // Read on every event, so a call to interceptAction takes effect on the next
                    // touch.
                    if (isIntercept) {
                        return false;
                    }
                    if (mADItemData.getAdType() == 5 && mRenderType == 2 &&
                            (activeButton.getType() == 7 || activeButton.getType() == 4)) {
                        return false;
                    }
                    // ACTION_DOWN clears the slide manager's path and seeds it with the start
                    // point; ACTION_MOVE and ACTION_UP append points, so the manager sees the
                    // whole gesture.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        startRawX = event.getRawX();
                        startRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.clearCoordinateArray();
                            mSlideManager.addCoordinateArray(new Pair<Float, Float>(startRawX, startRawY));
                        }
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP) {

                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();

                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<Float, Float>(endRawX, endRawY));
                        }
                        // Straight-line distance in raw pixels, for example down at (100,200) and
                        // up at (110,215) gives sqrt(100+225) ≈ 18.0.
                        double distance = Math.sqrt(Math.pow(endRawX - startRawX, 2) + Math.pow(endRawY - startRawY, 2));

                        // Up to 24 pixels counts as a click, so the 18.0 example above is a click;
                        // anything longer can only be a slide.
                        if (distance <= 24) {
                            //移动距离很小,认为是一个点击事件
                            if (activeButton.allowClick()) {
                                if (clickArea != null && buttonArea != null) {
                                    float x = event.getX();
                                    float y = event.getY();
                                    // The local point must lie inside the click area and inside
                                    // the button size; for example, with clickArea posX 10 and
                                    // width 100 and a button width of 80, x = 85 is rejected
                                    // because it exceeds 80. Rejected taps still return true and
                                    // report nothing.
                                    if (y < clickArea.getConvertedPosY() || y > buttonArea.getConvertedHeight() ||
                                            y > (clickArea.getConvertedHeight() + clickArea.getConvertedPosY()) ||
                                            x < clickArea.getConvertedPosX() || x > buttonArea.getConvertedWidth() ||
                                            x > clickArea.getConvertedWidth() + clickArea.getConvertedPosX()) {
                                        return true;
                                    }
                                    if (mOnADWidgetClickListener != null) {
                                        // The click report carries raw and view-local coordinates,
                                        // is marked as a button click with the CLICK trigger, and
                                        // names the touched view.
                                        Analysis analysis = new Analysis().setRawX((int) event.getRawX())
                                                .setRawY((int) event.getRawY()).setX((int) event.getX())
                                                .setY((int) event.getY()).setBtnClick(true)
                                                .setTriggerAction(Constants.TriggerAction.CLICK).setNative(v);
                                        mOnADWidgetClickListener.onClick(mActionView, analysis);
                                    }
                                }
                            }
                        } else if (activeButton.isSlideType()) {
                            //滑动交互,滑动距离达到要求时触发
                            if (mSlideManager != null) {
                                // A slide is reported only when a slide manager is set and it says
                                // the largest distance of the recorded path meets its requirement.
                                double currentMaxSlideDistance = mSlideManager.getCurrentMaxSlideDistance(activeButton);
                                if (mSlideManager.isSlideDistanceReached(currentMaxSlideDistance)) {
                                    // Types 1 and 2 report direction 1; every other slide type
                                    // reports -1.
                                    int direction = -1;
                                    if (activeButton.getType() == 1 || activeButton.getType() == 2) {
                                        direction = 1;
                                    }
                                    if (mInteractionListener != null) {
                                        Analysis analysis = new Analysis().setDirection(direction).setDistance(currentMaxSlideDistance)
                                                .setRawX((int) event.getRawX()).setRawY((int) event.getRawY()).setX((int) event.getX())
                                                .setY((int) event.getY()).setNative(v);
                                        mInteractionListener.onSlide(v, analysis);
                                    }
                                }
                            }
                        }


                    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        float endRawX = event.getRawX();
                        float endRawY = event.getRawY();
                        if (mSlideManager != null) {
                            mSlideManager.addCoordinateArray(new Pair<Float, Float>(endRawX, endRawY));
                        }
                    }
                    // Consuming every accepted event, including ACTION_DOWN, is what keeps the
                    // gesture's MOVE and UP events flowing to this listener.
                    return true;
                }
            });

            // Shake detection exists only for shake types; the thresholds are applied only when a
            // trigger threshold is present, otherwise the ShakeManager keeps its own values.
            if (activeButton.isShakeType()) {
                mShakeManager = new ShakeManager(mContext);
                mShakeManager.setType(activeButton.getType());
                if (triggerThreshold != null) {
                    mShakeManager.setAngleSamplingInterval(triggerThreshold.getAngleSamplingInterval());
                    mShakeManager.setSpeedSamplingInterval(triggerThreshold.getSpeedSamplingInterval());
                    mShakeManager.setSpeedThreshold(triggerThreshold.getConvertedSpeed());
                    mShakeManager.setAngleThreshold(triggerThreshold.getAngle());
                    mShakeManager.setBackAngleThreshold(triggerThreshold.getAngleBack());
                    mShakeManager.setBackSpeedThreshold(triggerThreshold.getSpeedBack());
                }
                // The listener is kept in a field so interceptAction can forward later changes,
                // since it receives only the intercept value current at this moment.
                listener = new ShakeListenerImpl(mContext, mShakeManager, (CustomLottieAnimationView) mActionView, mInteractionListener, null, null, isIntercept);
                mShakeManager.setOnShakeListener(listener);
                ((CustomLottieAnimationView) mActionView).setShakeManager(mShakeManager);
            }
            // Size comes from the button area's converted width and height; layout 1 centers
            // horizontally, and any other value pins the view to the parent's bottom-left. The
            // left and bottom margins apply in both cases.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) buttonArea.getConvertedWidth(), (int) buttonArea.getConvertedHeight());
            if (activeButton.getLayout() == 1) {
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            layoutParams.leftMargin = (int) buttonArea.getConvertedPosX();
            layoutParams.bottomMargin = (int) buttonArea.getConvertedPosY();
            mActionView.setLayoutParams(layoutParams);
            // Reached only when the whole setup succeeded, so the ad is marked only for a working
            // animated button.
            adItemData.setNewActiveButton(true);
        } catch (Exception e) {
            // This fallback replaces mActionView with the text button, and the ad is not marked as
            // having the new active button.
            createDefaultClickBtn(adItemData);
        }
    }

    /**
     * Used when no strategy entry exists; web and rpk ads get one fixed text, while other ads get
     * installed or uninstalled text by kind, with an empty package name checked when the ad has no
     * app info.
     */
    private void setDefaultSplashBtnConfig(ADItemData adItemData, SplashBtnConfig splashBtnConfig) {

        if (adItemData.isWebAd() || adItemData.isRpkAd()) {
            splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 37));
        } else {
            boolean appInstalled;

            AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
            String appPackage = normalAppInfo == null ? "" : normalAppInfo.getAppPackage();
            appInstalled = CommonHelper.isAppInstalled(mContext, appPackage);
            if (adItemData.isAppointmentAd()) {
                if (appInstalled) {
                    splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 88));
                } else {
                    splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 203));
                }
            } else if (adItemData.isDeeplink()) {
                if (appInstalled) {
                    splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 207));
                } else {
                    splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 183));
                }
            } else {
                if (appInstalled) {
                    splashBtnConfig.setSureText(StringDecoder2.decode(new byte[]{}, 85));
                } else {
                    splashBtnConfig.setSureText(StringDecoder.decode(new byte[]{}, 172));
                }
            }
        }
    }

    /**
     * Copies every display field from the strategy entry and picks the installed or uninstalled
     * text as the button text.
     */
    private void setDownloadSplashBtnConfig(SplashBtnConfig splashBtnConfig, SplashBtnConfig appSplashBtnConfig, boolean installed) {
        splashBtnConfig.setCopyWritingSpacingLr(appSplashBtnConfig.getCopyWritingSpacingLr());
        splashBtnConfig.setCopyWritingSpacingUd(appSplashBtnConfig.getCopyWritingSpacingUd());
        splashBtnConfig.setFontSize(appSplashBtnConfig.getFontSize());
        splashBtnConfig.setFontColor(appSplashBtnConfig.getFontColor());
        splashBtnConfig.setUninstalledText(appSplashBtnConfig.getUninstalledText());
        splashBtnConfig.setInstalledText(appSplashBtnConfig.getInstalledText());
        if (installed) {
            splashBtnConfig.setSureText(appSplashBtnConfig.getInstalledText());
        } else {
            splashBtnConfig.setSureText(appSplashBtnConfig.getUninstalledText());
        }
    }

    /**
     * 创建默认的点击按钮
     */
    public void createDefaultClickBtn(ADItemData adItemData) {

        String sureText;
        boolean appInstalled = false;

        // Install state is checked only for non-web, non-rpk ads; those two kinds keep false,
        // which getSplashBtnConfig ignores for them anyway.
        if (!adItemData.isWebAd() && !adItemData.isRpkAd()) {
            AppAdInfo normalAppInfo = adItemData.getNormalAppInfo();
            String appPackage = normalAppInfo == null ? "" : normalAppInfo.getAppPackage();
            appInstalled = CommonHelper.isAppInstalled(mContext, appPackage);
        }
        SplashBtnConfig splashBtnConfig = getSplashBtnConfig(adItemData, appInstalled);

        BtnAdTextView btnAdTextView = new BtnAdTextView(mContext);
        mActionView = btnAdTextView;
        btnAdTextView.setTextColor(ColorUtil.parseColor(splashBtnConfig.getFontColor()));
        btnAdTextView.setGravity(Gravity.CENTER);
        btnAdTextView.setMaxLines(1);
        // TextView applies input filters in setText too, so the final text, suffix included, is
        // capped at 14 characters.
        btnAdTextView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(14)});
        // A missing or non-positive configured size falls back to 18 dip.
        if (splashBtnConfig.getFontSize() <= 0) {
            btnAdTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_CLICK_FONT_SIZE);
        } else {
            btnAdTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, splashBtnConfig.getFontSize());
        }
        btnAdTextView.setBackground(DynamicUtil.getDynamicDrawable(mContext, CLICK_BTN_RADIUS, StringDecoder.decode(new byte[]{}, 22)));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // Padding is configured in dp; for example the default 24 dp horizontal padding becomes 72
        // px on a screen with density 3.
        int lr = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingLr());
        int ud = DensityUtils.dp2px(mContext, splashBtnConfig.getCopyWritingSpacingUd());
        btnAdTextView.setPadding(lr, ud, lr, ud);
        layoutParams.bottomMargin = DensityUtils.dp2px(mContext, 33.3f);
        btnAdTextView.setLayoutParams(layoutParams);
        sureText = "";
        // The ad config's install text is used only for a download ad whose app is not installed,
        // that is not web, rpk or appointment, and that passes the AdItemDataUtil check; every
        // other case uses the configuration's button text.
        if (!appInstalled && !adItemData.isWebAd() && !adItemData.isRpkAd() && !adItemData.isAppointmentAd()) {
            AdConfig adConfig = adItemData.getAdConfig();
            if (AdItemDataUtil.isVivo(adConfig)) {
                if (adConfig != null) {
                    sureText = adConfig.getInstallText();
                }
            }
        }
        if (TextUtils.isEmpty(sureText)) {
            sureText = splashBtnConfig.getSureText();
        }
        // Text longer than 12 characters is cut, for example 15 characters become 12, which leaves
        // two places under the 14-character filter for the suffix appended next.
        if (!TextUtils.isEmpty(sureText) && sureText.length() > 12) {
            sureText = sureText.substring(0, 12);
        }
        sureText += StringDecoder.decode(new byte[]{}, 140);
        btnAdTextView.setText(sureText);
        // The arrow image is optional; setCompoundDrawables draws only within the bounds set here,
        // 6 by 10 dp, placed to the right of the text.
        Drawable arror = AssetsTool.getDrawable(mContext, StringDecoder.decode(new byte[]{}, 162));
        if (arror != null) {
            arror.setBounds(0, 0, DensityUtils.dip2px(mContext, 6.0f), DensityUtils.dip2px(mContext, 10.0f));
            btnAdTextView.setCompoundDrawables(null, null, arror, null);
        }
        // The text button reports its clicks to the same widget click listener the animated button
        // uses.
        btnAdTextView.setOnADWidgetClickListener(mOnADWidgetClickListener);
    }

    public View getActionView() {
        return mActionView;
    }

    /**
     * Largest angle seen by the shake manager, or 0 when there is none, as with a text button or a
     * non-shake type.
     */
    public double getAngel() {
        if (mShakeManager != null) {
            return mShakeManager.getMaxAngle();
        }
        return 0d;
    }

    /**
     * Asks the slide manager for the largest distance of the recorded path for the ad's active
     * button; it is 0 until setSlideManager has been called.
     */
    public double getDistance() {
        if (mSlideManager != null && mADItemData != null && mContext != null) {
            ActiveButton activeButton = mADItemData.getActiveButton();
            return mSlideManager.getCurrentMaxSlideDistance(activeButton);
        }
        return 0d;
    }

    /**
     * Largest speed seen by the shake manager, or 0 when there is none.
     */
    public double getSpeed() {
        if (mShakeManager != null) {
            return mShakeManager.getMaxSpeed();
        }
        return 0d;
    }

    /**
     * Updates both paths: the touch listener reads the field on every event, while the shake
     * listener holds its own copy and has to be told.
     */
    public void interceptAction(boolean isIntercept) {
        this.isIntercept = isIntercept;
        if (listener != null) {
            listener.setIntercept(isIntercept);
        }
    }

    /**
     * Also true when no view was built at all.
     */
    public boolean isDefaultActionView() {
        return !(mActionView instanceof CustomLottieAnimationView);
    }

    /**
     * Only the animated view has an animation to control; the text button and a missing view are
     * left alone, as in release and resumeAnimation.
     */
    public void pauseAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).pauseAnimation();
        }
    }

    public void release() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).release();
        }
    }

    public void resumeAnimation() {
        View actionView = getActionView();
        if (actionView instanceof CustomLottieAnimationView) {
            ((CustomLottieAnimationView) actionView).resumeAnimation();
        }
    }

    /**
     * Must be set before touches arrive for the ad type 5 check in the touch listener to see it.
     */
    public void setRenderType(int renderType) {
        this.mRenderType = renderType;
    }

    /**
     * Without a slide manager no gesture path is recorded and slides never fire, though clicks
     * still work.
     */
    public void setSlideManager(ISlideManager slideManager) {
        this.mSlideManager = slideManager;
    }
}
