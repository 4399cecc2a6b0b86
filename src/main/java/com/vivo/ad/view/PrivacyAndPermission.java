/*
 * Shows a horizontal row of three small text labels, and each label opens the same privacy and
 * permission dialog. The click handler records which label was tapped, so the dialog opens on the
 * matching page (0, 1 or 2). Callers pass the ad data and a source string through setAdItemData,
 * and may pass a listener through setDialogListener. These values are read only when a label is
 * clicked, so they must be set before the user taps. setShadowLayer, setTextColor and
 * updatePrivacy restyle all three labels together, and updatePrivacy also inserts thin separator
 * views between them.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.annotation.NonNull;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ReportUtil;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PrivacyAndPermission extends LinearLayout {

    /**
     * Child order after initView is privacy, permission, description; updatePrivacy relies on this
     * order when it inserts separators at indexes 1 and 3.
     */
    private TextView mTvPrivacy;
    private TextView mTvPermission;
    private TextView mTvDescription;

    /**
     * Null until setAdItemData is called. While it is null, a click still sends the report but
     * showPrivacyDialog returns without opening anything.
     */
    private ADItemData mAdItemData;
    private int mShowPermissionDefault; //显示弹窗时默认展示的页面
    private String mSourceAppend;
    /**
     * Replaced by a newly built dialog on every click that has ad data; earlier instances are not
     * reused.
     */
    private PrivacyPermissionDialog mDialog;
    /**
     * Copied onto each new dialog at click time, so a listener set after a dialog has opened does
     * not reach that dialog.
     */
    private PrivacyPermissionDialog.OnDialogListener mListener;

    public PrivacyAndPermission(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Only the one-argument constructor is public, so the view is built in code; this constructor
     * and the three-argument one just chain down to initView.
     */
    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private PrivacyAndPermission(@NonNull Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSourceAppend = "";
        initView();
    }

    /**
     * Builds the three 11dp labels, adds them in a fixed order and attaches a click handler to
     * each. All three handlers differ only in the page index they store.
     */
    private void initView() {
        setOrientation(HORIZONTAL);
        mTvPrivacy = new TextView(getContext());
        mTvPermission = new TextView(getContext());
        mTvDescription = new TextView(getContext());
        mTvPrivacy.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 188)));
        mTvPrivacy.setText(StringDecoder2.decode(new byte[]{}, 222));
        mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvPermission.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 249)));
        mTvPermission.setText(StringDecoder2.decode(new byte[]{}, 140));
        mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mTvDescription.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 238)));
        mTvDescription.setText(StringDecoder.decode(new byte[]{}, 153));
        mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        // The privacy label gets 7dp on both sides and the permission label 7dp on its right only.
        // Each gap between neighbours is therefore 7dp: privacy to permission comes from privacy's
        // right margin alone, and permission to description from permission's right margin.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        layoutParams1.leftMargin = DensityUtils.dp2px(getContext(), 7f);
        layoutParams1.rightMargin = DensityUtils.dp2px(getContext(), 7f);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        layoutParams2.rightMargin = DensityUtils.dp2px(getContext(), 7f);

        addView(mTvPrivacy, layoutParams1);
        addView(mTvPermission, layoutParams2);
        // Added with LinearLayout's default parameters, which wrap content in both directions.
        addView(mTvDescription);

        mTvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three handlers store 0, 1 and 2 to pick the dialog's first page. The value
                // is stored before showPrivacyDialog reads it.
                mShowPermissionDefault = 0;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });

        mTvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 1;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });

        mTvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mShowPermissionDefault = 2;
                ReportUtil.reportPrivacyPolicyDialogClick(mAdItemData, mSourceAppend);
                showPrivacyDialog();
            }
        });
    }

    /**
     * Builds a new dialog from the current ad data and source and opens it on
     * mShowPermissionDefault. Returns silently when setAdItemData has not yet supplied data.
     */
    private void showPrivacyDialog() {
        if (mAdItemData == null) {
            return;
        }

        mDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        // The listener is attached only when one has been set; otherwise the dialog runs without
        // callbacks.
        if (mDialog != null && mListener != null) {
            mDialog.setDialogListener(mListener);
        }

        // A freshly built dialog is not yet showing, so this opens it on each click that gets past
        // the null check.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show(mShowPermissionDefault);
        }
    }

    /**
     * Both values are only read later, by the click handlers and showPrivacyDialog. The source
     * string goes unchanged to the report call and to the dialog.
     */
    public void setAdItemData(ADItemData adItemData, String source) {
        mAdItemData = adItemData;
        this.mSourceAppend = source;
    }

    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        mListener = listener;
    }

    /**
     * 设置投影
     *
     * @param dx a float value indicating the horizontal offset of the shadow
     * @param dy a float value indicating the vertical offset of the shadow
     * @param radius a float value >= 0 indicating the size of the shadow
     * @param color an int value specifying the color of the shadow
     */
    public void setShadowLayer(float dx, float dy, float radius, int color) {
        // Applies only to the three labels; separator views added by updatePrivacy have no text
        // and get no shadow.
        if (mTvPrivacy != null) {
            mTvPrivacy.setShadowLayer(dx, dy, radius, color);
        }

        if (mTvPermission != null) {
            mTvPermission.setShadowLayer(dx, dy, radius, color);
        }

        if (mTvDescription != null) {
            mTvDescription.setShadowLayer(dx, dy, radius, color);
        }
    }

    /**
     * 设置文本颜色
     *
     * @param textColor 文字颜色
     */
    public void setTextColor(int textColor) {
        // Changes only each TextView's color and leaves paint settings, sizes and margins as they
        // are.
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(textColor);
        }

        if (mTvPermission != null) {
            mTvPermission.setTextColor(textColor);
        }

        if (mTvDescription != null) {
            mTvDescription.setTextColor(textColor);
        }
    }

    /**
     * Restyles each label with the given color and a size in dip, underlines it and removes its
     * margins. It then inserts a 1x8dp separator after privacy and after permission. Spacing then
     * comes from the separators' 4dp side margins instead of the 7dp margins set in initView.
     */
    public void updatePrivacy(int textColor, int textSize) {
        if (mTvPrivacy != null) {
            mTvPrivacy.setTextColor(textColor);
            mTvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            // The color and underline are set on the label's paint directly, so they apply to the
            // drawn text.
            TextPaint tp = mTvPrivacy.getPaint();
            tp.setColor(textColor);
            tp.setAntiAlias(true);
            tp.setUnderlineText(true);
            tp.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);

            // New params replace the ones from initView, dropping the 7dp margins.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvPrivacy.setLayoutParams(layoutParams);
        }
        Context context = getContext();
        View v = new View(context);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams1.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams1.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams1.gravity = Gravity.CENTER_VERTICAL;
        v.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 255)));
        // Index 1 puts the separator between privacy (index 0) and permission, shifting permission
        // to index 2 and description to index 3.
        addView(v, 1, layoutParams1);

        if (mTvPermission != null) {
            mTvPermission.setTextColor(textColor);
            mTvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            TextPaint tp = mTvPermission.getPaint();
            tp.setColor(textColor);
            tp.setAntiAlias(true);
            tp.setUnderlineText(true);
            tp.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvPermission.setLayoutParams(layoutParams);
        }
        View v2 = new View(context);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 8));
        layoutParams2.leftMargin = DensityUtils.dip2px(context, 4);
        layoutParams2.rightMargin = DensityUtils.dip2px(context, 4);
        layoutParams2.gravity = Gravity.CENTER_VERTICAL;
        v2.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 99)));
        // After the first insert the children are privacy, separator, permission, description.
        // Index 3 puts this separator just before description, which moves to index 4.
        addView(v2, 3, layoutParams2);

        if (mTvDescription != null) {
            mTvDescription.setTextColor(textColor);
            mTvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);

            TextPaint tp = mTvDescription.getPaint();
            tp.setColor(textColor);
            tp.setAntiAlias(true);
            tp.setUnderlineText(true);
            tp.setFlags(TextPaint.UNDERLINE_TEXT_FLAG);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER_VERTICAL;
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            mTvDescription.setLayoutParams(layoutParams);
        }
    }

}
