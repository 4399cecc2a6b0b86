/*
 * Builds one horizontal row showing an app's name, version, size and developer, each followed by a
 * thin vertical divider, and ends with a PrivacyAndPermission view. The constructor creates every
 * child once through initView and setBottomPrivacy. Later calls to setAdItemData fill the texts
 * from the ad's NormalAppInfo. On every call the privacy view receives the item data first.
 * FiveElementCheckUtil.shouldShowElement then decides whether the whole row is VISIBLE or
 * collapses to GONE.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;
import com.vivo.mobilead.util.ViewUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdSixElementPrivacyView1 extends LinearLayout {

    public PrivacyAndPermission mPrivacyAndPermission;
    private TextView mTvSize;
    private TextView mTvName;
    private TextView mTvVersion;
    private TextView tvDeveloper;


    public AdSixElementPrivacyView1(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView1(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // These default WRAP_CONTENT params apply only until a parent adds this view with its own
        // layout params, which replace them.
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);

        initView();
    }

    private void initView() {
        // Children are added left to right in addView order: name, divider, version, divider,
        // size, divider, developer, divider, privacy view.
        this.setOrientation(LinearLayout.HORIZONTAL);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());

        setBottomPrivacy(getContext());
    }

    private void setBottomPrivacy(Context context) {

        mTvName = new TextView(context);
        mTvName.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 135)));
        mTvName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // maxEms(2) caps the name at about two ems. With a single line and END ellipsize, a longer
        // name is cut and ends with an ellipsis.
        mTvName.setMaxEms(2);
        mTvName.setSingleLine();
        mTvName.setEllipsize(TextUtils.TruncateAt.END);
        addView(mTvName);

        View leftLineName = new View(context);
        // Each divider is 1dp wide and 8dp tall, with 4dp of space on both sides, and is centred
        // vertically against the 9dip text around it.
        LinearLayout.LayoutParams leftdividerViewParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        leftdividerViewParams.leftMargin = DensityUtils.dip2px(context, 4);
        leftdividerViewParams.rightMargin = DensityUtils.dip2px(context, 4);
        leftdividerViewParams.gravity = Gravity.CENTER_VERTICAL;
        leftLineName.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 24)));
        addView(leftLineName, leftdividerViewParams);

        mTvVersion = new TextView(context);
        mTvVersion.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 42)));
        mTvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Unlike the name, version has no ellipsize set, so text wider than two ems is cut off
        // without an ellipsis.
        mTvVersion.setMaxEms(2);
        mTvVersion.setSingleLine();
        addView(mTvVersion);

        View lineVersion = new View(context);
        LinearLayout.LayoutParams leftdividerViewParamsVersion = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        leftdividerViewParamsVersion.leftMargin = DensityUtils.dip2px(context, 4);
        leftdividerViewParamsVersion.rightMargin = DensityUtils.dip2px(context, 4);
        leftdividerViewParamsVersion.gravity = Gravity.CENTER_VERTICAL;
        lineVersion.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 199)));
        addView(lineVersion, leftdividerViewParamsVersion);

        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 28)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Size gets a wider cap of five ems so the number and its suffix fit, for example a
        // four-digit count.
        mTvSize.setMaxEms(5);
        mTvSize.setSingleLine();
        addView(mTvSize);

        View leftLineSize = new View(context);
        LinearLayout.LayoutParams leftdividerViewParamsSize = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        leftdividerViewParamsSize.leftMargin = DensityUtils.dip2px(context, 4);
        leftdividerViewParamsSize.rightMargin = DensityUtils.dip2px(context, 4);
        leftdividerViewParamsSize.gravity = Gravity.CENTER_VERTICAL;
        leftLineSize.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 72)));
        addView(leftLineSize, leftdividerViewParamsSize);

        // Weight 1 lets the developer text take leftover row width, though maxEms(3) still limits
        // how wide its text grows.
        LinearLayout.LayoutParams paramsDes = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,1);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder2.decode(new byte[]{}, 46)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setMaxEms(3);
        tvDeveloper.setSingleLine();
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setLayoutParams(paramsDes);
        addView(tvDeveloper);

        View leftLineDes = new View(context);
        LinearLayout.LayoutParams leftdividerViewParamsDes = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1),
                DensityUtils.dip2px(context, 8));
        leftdividerViewParamsDes.leftMargin = DensityUtils.dip2px(context, 4);
        leftdividerViewParamsDes.rightMargin = DensityUtils.dip2px(context, 4);
        leftdividerViewParamsDes.gravity = Gravity.CENTER_VERTICAL;
        leftLineDes.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 180)));
        addView(leftLineDes, leftdividerViewParamsDes);

        // The instance created here replaces the one assigned in initView. It is both the view
        // added to the row and the one setAdItemData forwards to.
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        // The text size of 9 matches the 9dip used by the four text views, so the whole row reads
        // at one size.
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder.decode(new byte[]{}, 65)), 9);
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Forwards the data to the privacy view, then shows or hides the row. The texts are only
     * updated when the row is shown, so a hidden row keeps its previous texts.
     */
    public void setAdItemData(ADItemData itemData, String title) {
        mPrivacyAndPermission.setAdItemData(itemData, title);
        if (FiveElementCheckUtil.shouldShowElement(itemData)) {
            NormalAppInfo normalAppInfo = itemData.getNormalAppInfo();
            setVisibility(View.VISIBLE);
            // Integer division by 1024 followed by a clamp. For example, 5,242,880 becomes 5120,
            // while 500 divides to 0 and is raised to 1, so the row never shows zero.
            int size = (int) (normalAppInfo.getSize() / 1024L);
            if (size <= 0) {
                size = 1;
            }
            mTvSize.setText(size + StringDecoder2.decode(new byte[]{}, 79));

            tvDeveloper.setText(normalAppInfo.getDeveloper());
            mTvName.setText(normalAppInfo.getName());
            // The version text is a fixed prefix joined with getVersionName(). A null version name
            // would appear as the word "null" through string concatenation.
            mTvVersion.setText(StringDecoder.decode(new byte[]{}, 150) + normalAppInfo.getVersionName());
        } else {
            setVisibility(View.GONE);
        }
    }
}
