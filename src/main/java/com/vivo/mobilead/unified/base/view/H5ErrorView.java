/*
 * Builds, entirely in code, a vertically stacked error panel with an image, a description line and
 * a tappable retry label, all centered in the layout. Every constructor funnels into the
 * three-argument one, which runs initView, so the child views exist before a caller can attach a
 * retry listener through setReryClickListener.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class H5ErrorView extends LinearLayout {

    private ImageView mIvError;
    private TextView  mTvErrorDesc;
    private TextView  mTvErrorRetry;

    public H5ErrorView(Context context) {
        this(context, null);
    }

    public H5ErrorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors reach this one, so initView runs once per instance, after the
     * LinearLayout base is set up.
     */
    public H5ErrorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mIvError = new ImageView(context);
        mTvErrorDesc = new TextView(context);
        mTvErrorRetry = new TextView(context);
        mIvError.setImageBitmap(AssetsTool.getBitmap(context, StringDecoder2.decode(
                new byte[] {}, 130)));
        // The 65 by 70 dp size is converted to pixels for the current screen density.
        LayoutParams mIvErrorParams = new LayoutParams(DensityUtils.dip2px(context, 65), DensityUtils.dip2px(context, 70));
        mTvErrorDesc.setText(StringDecoder2.decode(new byte[] {}, 6));
        // Sizes in dip units scale with density, but unlike sp they ignore the user's font-scale
        // setting.
        mTvErrorDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        mTvErrorDesc.setTextColor(Color.WHITE);
        LayoutParams mTvErrorDescParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvErrorDescParams.topMargin = DensityUtils.dip2px(context, 30);
        mTvErrorRetry.setText(StringDecoder2.decode(new byte[] {}, 185));
        mTvErrorRetry.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        mTvErrorRetry.setTextColor(Color.WHITE);
        mTvErrorRetry.setBackground(DynamicUtil.getDynamicDrawable(context, (float) 20.67, StringDecoder.decode(new byte[] {}, 230)));
        // The horizontal padding is much wider than the vertical, which gives the retry label a
        // wide button shape; each value is converted once and used on both opposite sides.
        int paddingTopBottom = DensityUtils.dip2px(context, 12.67f);
        int paddingLeftRight = DensityUtils.dip2px(context, 69.71f);
        mTvErrorRetry.setPadding(paddingLeftRight, paddingTopBottom, paddingLeftRight, paddingTopBottom);
        LayoutParams mTvErrorRetryParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTvErrorRetryParams.topMargin = DensityUtils.dip2px(context, 20);
        // In a vertical layout, the order of these addView calls sets the top-to-bottom order of
        // image, description and retry label.
        this.addView(mIvError, mIvErrorParams);
        this.addView(mTvErrorDesc, mTvErrorDescParams);
        this.addView(mTvErrorRetry, mTvErrorRetryParams);
    }

    /**
     * The listener is attached only to the retry label, not to the whole panel, and each call
     * replaces the previous listener.
     */
    public void setReryClickListener(OnClickListener onClickListener){
        if(mTvErrorRetry != null) {
            mTvErrorRetry.setOnClickListener(onClickListener);
        }
    }
}
