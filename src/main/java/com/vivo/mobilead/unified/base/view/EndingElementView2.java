/*
 * Builds the same six labels as two centred rows stacked vertically: name, developer and version
 * on top, and the privacy, permission and description links 5dp below, with two dividers in each
 * row. setDataBg stores the ad item and position string. It then either hides the view, when
 * FiveElementCheckUtil.shouldShowElement rejects the item, or applies a colour scheme and fills
 * the top row from the item's NormalAppInfo. Tapping a link opens a PrivacyPermissionDialog from
 * the stored fields, so setDataBg should run first.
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

public class EndingElementView2 extends LinearLayout {
    private TextView tvAppName;
    private TextView tvDeveloper;
    private TextView tvVersion;
    private TextView tvPrivacy;
    private TextView tvPermission;
    private TextView tvDescription;

    private View viewFirst;
    private View viewSecond;
    private View viewThird;
    private View viewFourth;

    /**
     * Set only in setDataBg and passed to each new dialog; both are null until then.
     */
    private ADItemData mAdItemData;
    private String mSourceAppend;
    private PrivacyPermissionDialog privacyPermissionDialog;

    public EndingElementView2(Context context) {
        this(context, null);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EndingElementView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The outer layout stacks the two inner rows top to bottom; the rows centre their own
        // labels.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context) {
        tvAppName = new TextView(context);
        tvDeveloper = new TextView(context);
        tvVersion = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);
        // Dropping font padding keeps each label about as tall as its 9dp text, in line with the
        // 10dp dividers.
        tvAppName.setIncludeFontPadding(false);
        tvDeveloper.setIncludeFontPadding(false);
        tvVersion.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);
        // Name and developer are capped at one line of 5 and 10 ems with an end ellipsis; version
        // and links are not limited.
        tvAppName.setMaxLines(1);
        tvAppName.setMaxEms(5);
        tvAppName.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(10);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvAppName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvVersion.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // Underlines mark the three labels that open the dialog, keeping any flags already set.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Decoded captions for the privacy, permission and description links, set once and never
        // changed afterwards.
        String pri=StringDecoder2.decode(new byte[]{},71);
        String perm=StringDecoder.decode(new byte[]{},86);
        String des=StringDecoder2.decode(new byte[]{},2);
        tvPermission.setText(perm);
        tvPrivacy.setText(pri);
        tvDescription.setText(des);
        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);
        viewFourth = new View(context);

        // One params instance holds the 1dp by 10dp size and 5dp side margins and is shared by all
        // four dividers in both rows.
        LayoutParams viewParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        viewParams.height = DensityUtils.dip2px(context, 10);
        viewParams.width = DensityUtils.dip2px(context, 1);
        viewParams.leftMargin = DensityUtils.dip2px(context, 5);
        viewParams.rightMargin = DensityUtils.dip2px(context, 5);
        // The top row holds name, developer and version, with dividers one and two between them.
        LinearLayout  layout1 = new LinearLayout(context);
        layout1.setGravity(Gravity.CENTER);
        layout1.setOrientation(HORIZONTAL);
        layout1.addView(tvAppName);
        layout1.addView(viewFirst, viewParams);
        layout1.addView(tvDeveloper);
        layout1.addView(viewSecond, viewParams);
        layout1.addView(tvVersion);
        // Full-width rows let each row's centre gravity centre its labels across the whole view.
        addView(layout1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        LinearLayout  layout2 = new LinearLayout(context);
        layout2.setGravity(Gravity.CENTER);
        layout2.setOrientation(HORIZONTAL);
        layout2.addView(tvPrivacy);
        layout2.addView(viewThird, viewParams);
        layout2.addView(tvPermission);
        layout2.addView(viewFourth, viewParams);
        layout2.addView(tvDescription);
        // The 5dp top margin is the gap between the info row and the link row.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtils.dip2px(context, 5);
        addView(layout2, layoutParams);
        // Page indices passed to the dialog: privacy 0, permission 1, description 2.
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
     * Does nothing for a null item or null NormalAppInfo. With no try block here, an exception
     * from the getters reaches the caller of setDataBg.
     */
    private void setData(ADItemData data, String pos) {
        if (data == null || data.getNormalAppInfo() == null) {
            return;
        }
        NormalAppInfo normalAppInfo = data.getNormalAppInfo();
        tvAppName.setText(normalAppInfo.getName());
        tvDeveloper.setText(normalAppInfo.getDeveloper());
        // Decoded prefix plus version name; a null name shows as the text "null".
        tvVersion.setText(StringDecoder.decode(new byte[]{},49)+ normalAppInfo.getVersionName());
    }

    /**
     * Colours are applied before setData's null check, so an item without NormalAppInfo still
     * recolours all labels and dividers. A string Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    private void setDataBlackBg(ADItemData data, String pos) {
        String color=StringDecoder2.decode(new byte[]{},196);
        tvAppName.setTextColor(Color.parseColor(color));
        tvDeveloper.setTextColor(Color.parseColor(color));
        tvVersion.setTextColor(Color.parseColor(color));
        tvPermission.setTextColor(Color.parseColor(color));
        tvPrivacy.setTextColor(Color.parseColor(color));
        tvDescription.setTextColor(Color.parseColor(color));
        String bgcolor=StringDecoder2.decode(new byte[]{},248);
        viewFirst.setBackgroundColor(Color.parseColor(bgcolor));
        viewSecond.setBackgroundColor(Color.parseColor(bgcolor));
        viewThird.setBackgroundColor(Color.parseColor(bgcolor));
        viewFourth.setBackgroundColor(Color.parseColor(bgcolor));
        setData(data, pos);
    }

    private void setDataWhiteBg(ADItemData data, String pos) {
        String color=StringDecoder2.decode(new byte[]{},126);
        tvAppName.setTextColor(Color.parseColor(color));
        tvDeveloper.setTextColor(Color.parseColor(color));
        tvVersion.setTextColor(Color.parseColor(color));
        tvPermission.setTextColor(Color.parseColor(color));
        tvPrivacy.setTextColor(Color.parseColor(color));
        tvDescription.setTextColor(Color.parseColor(color));
        String bgcolor=StringDecoder2.decode(new byte[]{},29);
        viewFirst.setBackgroundColor(Color.parseColor(bgcolor));
        viewSecond.setBackgroundColor(Color.parseColor(bgcolor));
        viewThird.setBackgroundColor(Color.parseColor(bgcolor));
        viewFourth.setBackgroundColor(Color.parseColor(bgcolor));
        setData(data, pos);
    }

    /**
     * Each tap builds a fresh dialog from the stored item and position and shows it at the given
     * page unless it reports that it is already showing.
     */
    private void showPrivacyDialog(int page) {
        PrivacyPermissionDialog privacyPermissionDialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        if (!privacyPermissionDialog.isShowing()) {
            privacyPermissionDialog.show(page);
        }
    }

    /**
     * 设置数据
     * @param isInverseBg:是否是反色模式
     */
    public void setDataBg(ADItemData adItemData, boolean isInverseBg, String pos) {
        // Stored before the visibility check, so the dialog always gets the last item passed in.
        mAdItemData = adItemData;
        mSourceAppend = pos;
        // If the check passes, true for isInverseBg uses setDataWhiteBg and false uses
        // setDataBlackBg. If it fails, the view becomes GONE, and nothing here restores it.
        if (FiveElementCheckUtil.shouldShowElement(adItemData)){
            if (isInverseBg) {
                setDataWhiteBg(adItemData, pos);
            } else {
                setDataBlackBg(adItemData, pos);
            }
        }else {
            setVisibility(GONE);
        }
    }
}
