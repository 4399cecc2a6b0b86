/*
 * Builds a single row of app details: a size text, a divider, the developer name, a second divider
 * and a PrivacyAndPermission view. The developer name takes the remaining width and is cut off on
 * one line. setAdItemData always forwards the item to the privacy view. When
 * FiveElementCheckUtil.shouldShowElement approves the item, it fills in the size and developer and
 * shows the row; otherwise the whole row is hidden. The one- and two-argument constructors chain
 * to the three-argument one.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

public class AdSixElementPrivacyView extends LinearLayout {
    private TextView mTvSize;

    /**
     * Public so callers can reach the privacy view; setBottomPrivacy reassigns it, and the
     * instance it creates there is the one added to the layout.
     */
    public PrivacyAndPermission mPrivacyAndPermission;
    private TextView tvDeveloper;

    public AdSixElementPrivacyView(Context context) {
        this(context, null);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdSixElementPrivacyView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set once here to 147dp.
        mMaxWidth = DensityUtils.dp2px(context, 147f);

        // The view sets wrap-content params on itself; a parent that adds it with its own params
        // replaces these.
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setPadding(0, DensityUtils.dip2px(getContext(), 6), 0, 0);
        setGravity(Gravity.CENTER_VERTICAL);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.HORIZONTAL);
        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        setBottomPrivacy(getContext());
    }

    private void setBottomPrivacy(Context context) {
        mTvSize = new TextView(context);
        mTvSize.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 149)));
        mTvSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        addView(mTvSize);

        View divider = new View(context);
        LayoutParams divider_params = new LayoutParams(DensityUtils.dip2px(context, 1),
            DensityUtils.dip2px(context, 8));
        divider_params.leftMargin = DensityUtils.dip2px(context, 4);
        divider_params.rightMargin = DensityUtils.dip2px(context, 4);
        divider_params.gravity = Gravity.CENTER_VERTICAL;
        divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 56)));
        addView(divider, divider_params);

        // Weight 1 lets the developer text take the leftover width, so a long name is cut off with
        // an ellipsis rather than pushing the privacy view out of the row.
        LayoutParams developerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        tvDeveloper = new TextView(getContext());
        tvDeveloper.setTextColor(ColorUtil.parseColor(StringDecoder.decode(new byte[]{}, 201)));
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setSingleLine();
        tvDeveloper.setLayoutParams(developerParams);
        addView(tvDeveloper);

        View divider2 = new View(context);
        LayoutParams divider2_params = new LayoutParams(
            DensityUtils.dip2px(context, 1),
            DensityUtils.dip2px(context, 8)
        );
        divider2_params.leftMargin = DensityUtils.dip2px(context, 4);
        divider2_params.rightMargin = DensityUtils.dip2px(context, 4);
        divider2_params.gravity = Gravity.CENTER_VERTICAL;
        divider2.setBackgroundColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 180)));
        addView(divider2, divider2_params);

        mPrivacyAndPermission = new PrivacyAndPermission(getContext());
        // Given a color and a 9dp size that match the size and developer texts.
        mPrivacyAndPermission.updatePrivacy(Color.parseColor(StringDecoder2.decode(new byte[]{}, 216)), 9);
        // A generated id gives the privacy view a distinct id inside its parent.
        mPrivacyAndPermission.setId(ViewUtils.generateViewId());
        addView(mPrivacyAndPermission);
    }

    private int realWidth;
    private int mMaxWidth;
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAdItemData(ADItemData itemData, String mSourceAppend) {
        // The privacy view gets the data even when the row ends up hidden.
        mPrivacyAndPermission.setAdItemData(itemData, mSourceAppend);
        //显示六要素
        if (FiveElementCheckUtil.shouldShowElement(itemData)) {
            // Relies on shouldShowElement returning true only when getNormalAppInfo is non-null.
            NormalAppInfo info = itemData.getNormalAppInfo();

            setVisibility(VISIBLE);

            long size = info.getSize();
            // Integer division by 1024, clamped to at least 1: a size of 3500 shows 3, and 800
            // gives 0, which becomes 1.
            int sizeM = (int) (size / 1024);
            if (sizeM <= 0) {
                sizeM = 1;
            }
            // The number is shown with a fixed suffix appended.
            mTvSize.setText(sizeM + StringDecoder.decode(new byte[]{}, 225));
            tvDeveloper.setText(info.getDeveloper());
        } else {
            // GONE removes the row from the layout so that it takes up no space.
            setVisibility(GONE);
        }
    }

}
