/*
 * A horizontal download button for interactive ads, with an arrow image on the left and a
 * background strip holding a two-line text label. onTouchEvent records where the last finger lift
 * happened. The click listener installed by the three-argument constructor reads those
 * coordinates, wraps them in an Analysis and passes them to the listener given to
 * setDownloadListener. showOrHideTextView sets the label text, or hides the strip and the text.
 * Child views are built only in the two-argument constructor, and setScaleType and
 * showOrHideTextView rely on them.
 */
package com.vivo.mobilead.unified.base.view.interactive;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.AppAdInfo;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.viewcallback.S4View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 功能: 互动广告-下载按钮类
 */

public class InteractiveDownloadView extends LinearLayout implements S4View {
    /**
     * Stays null until setDownloadListener is called, and while it is null, clicks are ignored.
     */
    private OnADWidgetItemClickListener onClickListener;
    /**
     * rawX and rawY are screen coordinates, while x and y are relative to this view; all four are
     * captured at ACTION_UP.
     */
    private float rawX;
    private float rawY;
    private float x;
    private float y;
    private String encodedStringA = StringDecoder.decode(new byte[]{}, 108);

    private ImageView mImageView;
    private ViewGroup mTvLayout;
    private TextView mTextView;

    private String encodedStringB = StringDecoder.decode(new byte[]{}, 48);

    private String encodedStringC = StringDecoder2.decode(new byte[]{}, 78);

    public InteractiveDownloadView(Context context) {
        this(context, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The fields are written before super.onTouchEvent handles the same ACTION_UP, which is
        // what triggers the click, so onClick reads this touch's coordinates.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            rawX = event.getRawX();
            rawY = event.getRawY();
            x = event.getX();
            y = event.getY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * 下载点击
     * @param onClickListener
     */
    public void setDownloadListener(OnADWidgetItemClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs) {
        // Delegating first installs the click listener before any child view is added.
        this(context, attrs, 0);

        // 横向布局
        setOrientation(HORIZONTAL);

        // 下载按钮背景箭头
        mImageView = new ImageView(context);

        Bitmap bitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 224));

        mImageView.setBackground(new BitmapDrawable(context.getResources(), bitmap));

        // The arrow is 52 by 60 dp, and the strip below reuses the same 60 dp height so both
        // pieces line up in the row.
        int wdp = 52;
        int hdp = 60;
        LinearLayout.LayoutParams params = new LayoutParams(DensityUtils.dp2px(context, wdp), DensityUtils.dp2px(context, hdp));
        addView(mImageView, params);

        // 下载按钮背景长条图
        FrameLayout rectangleView = new FrameLayout(context);

        // A 6 dp right padding keeps the label clear of the strip's right edge.
        int r = DensityUtils.dip2px(context, 6);
        rectangleView.setPadding(0, 0, r, 0);

        // Kept so that showOrHideTextView can hide the whole strip, not just the text.
        mTvLayout = rectangleView;

        bitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 16));
        rectangleView.setBackground(new BitmapDrawable(context.getResources(), bitmap));

        int h = DensityUtils.dp2px(context, hdp);
        LinearLayout.LayoutParams rectParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                h);
        addView(rectangleView, rectParams);

        // 文本
        mTextView = new TextView(context);
        mTextView.setTextColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 3)));
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mTextView.setGravity(Gravity.CENTER_VERTICAL);

        // With a 36 dp maximum width and exactly two lines, long text wraps inside a fixed-size
        // box; at density 3 that width is 108 px.
        mTextView.setMaxWidth(DensityUtils.dip2px(context, 36));
        mTextView.setLines(2);

        FrameLayout.LayoutParams textViewParams = new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT
        );
        // Centers the label within the strip.
        textViewParams.gravity = Gravity.CENTER;
        rectangleView.addView(mTextView, textViewParams);
    }

    public void setScaleType(ImageView.ScaleType scaleType){
        mImageView.setScaleType(scaleType);
    }

    public InteractiveDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //设置点击
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    // The casts truncate, so rawX 123.7 becomes 123. A click with no recorded
                    // ACTION_UP uses whatever values the fields already hold.
                    Analysis analysis = Analysis.defaultInit((int) rawX, (int) rawY, (int) x, (int) y, true, Constants.TriggerAction.CLICK)
                            .setNative(view);
                    onClickListener.onClick(view, analysis);
                }
            }
        });

    }

    /**
     * 根据下载or打开状态动态配置按钮显示的功能前端逻辑功能
     * @param adItemData
     * @param activityReference
     */
    public void showOrHideTextView(ADItemData adItemData, Context activityReference) {
        // On devices that are not vivo phones, the label is always hidden.
        boolean isVivoPhone = SystemUtils.isVivoPhone();//设备判断端
        if (isVivoPhone) {
            if (adItemData != null) {
                //是否安装相关判断
                boolean isInstalledApp = false;//是否安装
                String isInstallText = "";//按钮交互文案
                // Web and quick-app ads keep isInstalledApp false, but the next condition excludes
                // them, so they end up with no label.
                if (adItemData.isWebAd() || adItemData.isRpkAd()) {
                    //网页及快应用广告安装判断不做处理
                } else {
                    //联盟广告安装判断统一处理
                    AppAdInfo appInfo = adItemData.getNormalAppInfo();
                    // A missing app info gives an empty package name rather than null.
                    String packageInfoName = appInfo == null ? "" : appInfo.getAppPackage();
                    isInstalledApp = CommonHelper.isAppInstalled(activityReference, packageInfoName);
                }
                //如果没有安装，且非网页/快应用/预约广告
                if (!isInstalledApp && !adItemData.isWebAd() && !adItemData.isRpkAd() && !adItemData.isAppointmentAd()) {
                    AdConfig adConfig = adItemData.getAdConfig();
                    boolean isVivoInstall = AdItemDataUtil.isVivo(adConfig);
                    // Both checks must pass, so a null config or a config that is not vivo leaves
                    // the text empty.
                    if (isVivoInstall && adConfig != null) {
                        isInstallText = adConfig.getInstallText();
                    }
                }
                //是否设置文案
                if (!TextUtils.isEmpty(isInstallText)) {
                    mTextView.setText(isInstallText);
                } else {
                    mTvLayout.setVisibility(GONE);
                    mTextView.setVisibility(GONE);//无需呈现文案
                }
            } else {
                // Null ad data is treated like the cases with no text.
                mTvLayout.setVisibility(GONE);
                mTextView.setVisibility(GONE);//无需呈现文案
            }
        } else {
            mTvLayout.setVisibility(GONE);
            mTextView.setVisibility(GONE);//无需呈现文案
        }
    }


}
