/*
 * Builds a vertical splash layout with two parts: a weighted RelativeLayout that fills the upper
 * space for ad content, and below it a white CustomSplashBottomView. That bottom view holds a
 * 93.33dp horizontal row with the app icon beside a title and description column. The constructor
 * must run createParentView before createAppInfoView, because the second method adds into
 * mBottomView. setAppInfo then fills in the default label and text. setCustomSplashBottomView
 * swaps out the whole bottom area only when the instance was built with isSupport true.
 */
package com.vivo.mobilead.splash;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.SubString;
import app.base.impl.transport.log.Logger;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 开屏通用布局
 * 底部区域支持通过 setCustomSplashBottomView 设置自定义布局
 */
public class SplashContainerWithLogo extends BaseSplashContainer {
    private RelativeLayout mContainerView;

    private CustomSplashBottomView customSplashBottomView;
    private RoundImageView mAppIconView;
    private TextView mTitleView;
    private TextView mDescView;
    private LinearLayout mBottomView;
    /**
     * Set only by the constructor; it gates whether setCustomSplashBottomView replaces the bottom
     * area.
     */
    private boolean isSupport = false;

    /**
     * Limits passed to SubString.getSubString, so length is counted the way that helper counts it.
     */
    private static final int MAX_TITLE_LENGTH = 5;
    private static final int MAX_DESC_LENGTH = 8;

    public SplashContainerWithLogo(Context context) {
        this(context, false);
    }

    public SplashContainerWithLogo(Context context, boolean isSupport) {
        super(context);
        this.isSupport = isSupport;
        setOrientation(LinearLayout.VERTICAL);
        // 96dp converted to pixels; getFontSizeByText divides this by the text length.
        appInfoWidth = DensityUtils.dp2px(getContext(), 96);
        createParentView();
        createAppInfoView();
        //初始化，使用默认的应用名称和描述
        setAppInfo(null, null);
    }

    private void createAppInfoView() {
        // The icon gets 8dp rounded corners and a fixed 42.67dp square, with FIT_XY stretching any
        // icon to that square.
        mAppIconView = new RoundImageView(getContext(), DensityUtils.dp2px(this.getContext(), 8));
        LinearLayout.LayoutParams appIconLP = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 42.67f), DensityUtils.dp2px(getContext(), 42.67f));
        mAppIconView.setLayoutParams(appIconLP);
        mAppIconView.setScaleType(ImageView.ScaleType.FIT_XY);

        // 取应用的icon作为默认icon
        Drawable icon = getContext().getApplicationInfo().loadIcon(getContext().getPackageManager());
        mAppIconView.setImageDrawable(icon);

        LinearLayout titleDescLayout = new LinearLayout(getContext());
        titleDescLayout.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        titleDescLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams titleDescLayoutLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleDescLayoutLP.setMargins(DensityUtils.dp2px(getContext(), 4), 0, 0, 0);
        titleDescLayout.setLayoutParams(titleDescLayoutLP);

        //获取应用ICON
        Drawable appIcon = getContext().getPackageManager().getApplicationIcon(getContext().getApplicationInfo());

        mTitleView = new TextView(getContext());
        mTitleView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 59)));
        mTitleView.setSingleLine();
        //内容自适应宽度
        LinearLayout.LayoutParams titleViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTitleView.setLayoutParams(titleViewLP);
        titleDescLayout.addView(mTitleView);

        mDescView = new TextView(getContext());
        mDescView.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 111)));
        mDescView.setSingleLine();
        //内容自适应宽度
        LinearLayout.LayoutParams descViewLP = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        descViewLP.setMargins(0, DensityUtils.dp2px(getContext(), 0), 0, 0);
        mDescView.setLayoutParams(descViewLP);
        titleDescLayout.addView(mDescView);

        // This relies on createParentView having already created mBottomView; with the opposite
        // order it would be null here.
        mBottomView.addView(mAppIconView);
        mBottomView.addView(titleDescLayout);
    }


    private void createParentView() {
        mContainerView = new RelativeLayout(getContext());
        // Height MATCH_PARENT with weight 1.0 in the vertical parent lets this container take the
        // height left after the fixed-height bottom view.
        LinearLayout.LayoutParams containerLP = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        mContainerView.setLayoutParams(containerLP);
        addView(mContainerView);

        customSplashBottomView = new CustomSplashBottomView(getContext());
        customSplashBottomView.setBackgroundColor(Color.WHITE);
        // Added second, so it sits below mContainerView; getBottomContainer exposes it as a
        // FrameLayout, which is why mBottomView uses FrameLayout params.
        addView(customSplashBottomView);

        mBottomView = new LinearLayout(getContext());
        mBottomView.setOrientation(LinearLayout.HORIZONTAL);
        mBottomView.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams bottomViewLP = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(getContext(), 93.33f));
        mBottomView.setLayoutParams(bottomViewLP);
        customSplashBottomView.addView(mBottomView);
    }

    /**
     * 按最大长度截取字符串
     */
    private String getFitString(String string, int maxLen) {
        // Null or empty input gives "", so setText never receives null from here.
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return SubString.getSubString(string, maxLen);


    }

    private int appInfoWidth;

    private int getFontSizeByText(String text) {
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        // For example, 288px across a 4-character title gives 72; empty text returns 0 before the
        // division by zero.
        return appInfoWidth / text.length();
    }

    public void setAppInfo(String title, String description) {
        if (TextUtils.isEmpty(title)) {
            // Falls back to the app's own label from its ApplicationInfo.
            title = getContext().getApplicationInfo().loadLabel(getContext().getPackageManager()).toString();
        }
        if (TextUtils.isEmpty(description)) {
            description = StringDecoder.decode(new byte[]{}, 131);
        }
        // Truncation runs after the fallbacks, so the default label and description are cut to 5
        // and 8 as well.
        title = getFitString(title, MAX_TITLE_LENGTH);
        description = getFitString(description, MAX_DESC_LENGTH);
        // Text sizes are fixed in dip here, whatever the length of the text.
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19.33f);
        mTitleView.setText(title);

        mDescView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mDescView.setText(description);
    }

    @Override
    public FrameLayout getBottomContainer() {
        // Returns the bottom area, which holds the default row or whatever view
        // setCustomSplashBottomView placed there.
        return customSplashBottomView;
    }

    @Override
    public RelativeLayout getContainerView() {
        return mContainerView;
    }

    public void setCustomSplashBottomView(View view) {
        if (view == null) {
            // Null is rejected even when isSupport is false.
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, 193));
        }
        // When isSupport is false the view is ignored and the default row stays. Otherwise
        // removeAllViews detaches the icon and text row, so later setAppInfo calls change views
        // that are no longer shown.
        if (customSplashBottomView != null && isSupport) {
            customSplashBottomView.removeAllViews();
            customSplashBottomView.addView(view);
        }
        // Logs at error level on every call, whether or not the view was applied.
        Logger.e(this.getClass().getSimpleName(), StringDecoder2.decode(new byte[]{}, 45));
    }

}
