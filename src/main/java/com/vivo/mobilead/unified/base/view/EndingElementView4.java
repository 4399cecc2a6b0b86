/*
 * Lays out an ad's app details as two centred horizontal rows stacked vertically. The top row
 * holds app name, developer and version, separated by dividers. The bottom row holds underlined
 * privacy, permission and description labels that open a PrivacyPermissionDialog. setDataBg stores
 * the ad data and source string. If FiveElementCheckUtil allows the ad, it picks a white- or
 * black-background palette for the texts and dividers and then fills the top row from
 * NormalAppInfo; otherwise the view becomes INVISIBLE. Each tap builds a new dialog from the
 * stored data and the listener given to setDialogListener, so the stored values must be set before
 * a tap for it to carry them.
 */
package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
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
import com.vivo.ad.view.PrivacyPermissionDialog;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.FiveElementCheckUtil;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class EndingElementView4 extends LinearLayout {

    /**
     * The first three texts are filled from NormalAppInfo; the last three are fixed labels set in
     * initView.
     */
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPermission;
    private TextView tvPrivacy;
    private TextView tvDescription;
    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;
    /**
     * Set by setDataBg and read only when a label is tapped.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;

    public EndingElementView4(Context context) {
        this(context, null);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView4(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Vertical orientation stacks the two row layouts that initView adds.
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    /**
     * Read at tap time, so setting it after construction still affects the next dialog.
     */
    private PrivacyPermissionDialog.OnDialogListener mDialogListener;

    private void initView(Context context) {
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        // Version is held to 64dp on a single line with an ellipsis. With app name at 64dp and
        // developer at 136dp, the top row's texts take at most 264dp. Its two dividers add 11dp
        // each, so the row needs at most 286dp.
        tvVersion.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvVersion.setEllipsize(TextUtils.TruncateAt.END);
        tvVersion.setSingleLine();
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);
        tvAppName.setMaxLines(1);
        tvAppName.setMaxWidth(DensityUtils.dip2px(context, 64));
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxWidth(DensityUtils.dip2px(context, 136));
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);

        // Only the three tappable labels are underlined; the top-row texts are plain.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPermission.setText(StringDecoder2.decode(new byte[]{}, 149));
        tvPrivacy.setText(StringDecoder2.decode(new byte[]{}, 137));
        tvDescription.setText(StringDecoder.decode(new byte[]{}, 49));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);
        // The same params object serves all four dividers in both rows; CENTER_VERTICAL lines each
        // 10dp divider up with the middle of its row's text.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        params.height = DensityUtils.dip2px(context, 10);
        params.width = DensityUtils.dip2px(context, 1);
        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.rightMargin = DensityUtils.dip2px(context, 5);

        // Top row: app name, divider, developer, divider, version.
        LinearLayout layoutTop = new LinearLayout(context);
        layoutTop.setGravity(Gravity.CENTER);
        layoutTop.setOrientation(LinearLayout.HORIZONTAL);
        layoutTop.addView(tvAppName);
        layoutTop.addView(viewFirst, params);
        layoutTop.addView(tvDeveloper);
        layoutTop.addView(viewSecond, params);
        layoutTop.addView(tvVersion);
        // Full width plus centre gravity keeps the row's content centred horizontally inside this
        // view.
        addView(layoutTop, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout layoutBottom = new LinearLayout(context);
        layoutBottom.setGravity(Gravity.CENTER);
        layoutBottom.setOrientation(LinearLayout.HORIZONTAL);
        layoutBottom.addView(tvPrivacy);
        layoutBottom.addView(viewThird, params);
        layoutBottom.addView(tvPermission);
        layoutBottom.addView(viewFourth, params);
        layoutBottom.addView(tvDescription);
        LayoutParams bottomParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 布局底部间隙处理
        bottomParams.topMargin = DensityUtils.dip2px(context, 5);
        addView(layoutBottom, bottomParams);

        // Tap codes match EndingElementView3: privacy 0, permission 1, description 2.
        tvPermission.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(1);
            }
        });

        tvPrivacy.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(0);
            }
        });

        tvDescription.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPrivacyDialog(2);
            }
        });
    }

    /**
     * Returns early, leaving the texts empty, when data or app info is null. There is no try/catch
     * here, so an exception from a NormalAppInfo getter reaches the caller of setDataBg.
     */
    private void setData(ADItemData adItemData, String sourceAppend) {
        if (adItemData == null || adItemData.getNormalAppInfo() == null) {
            return;
        }
        NormalAppInfo appInfo = adItemData.getNormalAppInfo();
        tvAppName.setText(appInfo.getName());
        tvDeveloper.setText(appInfo.getDeveloper());

        // String concatenation turns a null version name into the text "null" after the decoded
        // prefix.
        tvVersion.setText(StringDecoder.decode(new byte[]{}, 66) + appInfo.getVersionName());
    }

    /**
     * The two palette methods differ only in the colour strings they decode; both then call
     * setData, so the texts shown are the same either way.
     */
    private void setDataBlackBg(ADItemData adItemData, String sourceAppend) {
        String resultColor = StringDecoder.decode(new byte[]{}, 20);
        tvAppName.setTextColor(Color.parseColor(resultColor));
        tvDeveloper.setTextColor(Color.parseColor(resultColor));
        tvVersion.setTextColor(Color.parseColor(resultColor));
        tvPermission.setTextColor(Color.parseColor(resultColor));
        tvPrivacy.setTextColor(Color.parseColor(resultColor));
        tvDescription.setTextColor(Color.parseColor(resultColor));

        String resultLineColor = StringDecoder.decode(new byte[]{}, 34);
        viewFirst.setBackgroundColor(Color.parseColor(resultLineColor));
        viewSecond.setBackgroundColor(Color.parseColor(resultLineColor));
        viewThird.setBackgroundColor(Color.parseColor(resultLineColor));
        viewFourth.setBackgroundColor(Color.parseColor(resultLineColor));

        setData(adItemData, sourceAppend);
    }

    /**
     * Used when the caller reports a white background.
     */
    private void setDataWhiteBg(ADItemData adItemData, String sourceAppend) {
        String resultColor = StringDecoder.decode(new byte[]{}, 70);
        tvAppName.setTextColor(Color.parseColor(resultColor));
        tvDeveloper.setTextColor(Color.parseColor(resultColor));
        tvVersion.setTextColor(Color.parseColor(resultColor));
        tvPermission.setTextColor(Color.parseColor(resultColor));
        tvPrivacy.setTextColor(Color.parseColor(resultColor));
        tvDescription.setTextColor(Color.parseColor(resultColor));

        String resultLineColor = StringDecoder.decode(new byte[]{}, 134);
        viewFirst.setBackgroundColor(Color.parseColor(resultLineColor));
        viewSecond.setBackgroundColor(Color.parseColor(resultLineColor));
        viewThird.setBackgroundColor(Color.parseColor(resultLineColor));
        viewFourth.setBackgroundColor(Color.parseColor(resultLineColor));

        setData(adItemData, sourceAppend);
    }

    private PrivacyPermissionDialog privacyPermissionDialog;

    private void showPrivacyDialog(final int type) {
        // A new dialog is built on every tap from the current mAdItemData, mSourceAppend and
        // mDialogListener.
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        dialog.setDialogListener(mDialogListener);
        if(!dialog.isShowing()){
            dialog.show(type);
        }
    }

    //根据背景颜色，设置UI
    public void setDataBg(ADItemData data, boolean isWhiteBg, String sourceAppend) {
        // The data and source are stored before the visibility check, so a later tap uses them
        // even when the palette step is skipped.
        mAdItemData = data;
        mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(data)) {
            if (isWhiteBg) {
                setDataWhiteBg(data, sourceAppend);
            } else {
                setDataBlackBg(data, sourceAppend);
            }
        } else {
            // INVISIBLE keeps the view's layout space, unlike GONE in EndingElementView3, and
            // nothing here makes it visible again.
            setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Stored only and applied to the next dialog that showPrivacyDialog builds.
     */
    public void setDialogListener(PrivacyPermissionDialog.OnDialogListener dialogListener) {
        mDialogListener = dialogListener;
    }
}
