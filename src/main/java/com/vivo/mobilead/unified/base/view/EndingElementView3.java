/*
 * Builds one horizontal row of small 9dp texts: the ad's developer name, then three underlined,
 * clickable labels, with a thin divider view between each pair. The constructors create the
 * children and click handlers, but nothing is coloured or filled until setDataBg is called.
 * setDataBg stores the ad data and source string, then either colours the texts and dividers and
 * fills the developer name, or hides the whole row when FiveElementCheckUtil rejects the ad. Each
 * label tap opens a new PrivacyPermissionDialog with a type code and the listener given to
 * setPermissionDialogListener, so a tap before setDataBg passes null data and a null source
 * string.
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

public class EndingElementView3 extends LinearLayout {

    private View viewFirst;
    private TextView tvDeveloper;
    private View viewSecond;
    private TextView tvPrivacy;
    private View viewThird;
    private TextView tvPermission;
    private TextView tvDescription;
    /**
     * Set only by setDataBg and read at tap time by showPrivacyDialog, together with mSourceAppend
     * and mPermissionDialogListener.
     */
    private ADItemData mAdItemData;
    private PrivacyPermissionDialog.OnDialogListener mPermissionDialogListener;
    private String mSourceAppend;

    public EndingElementView3(Context context) {
        this(context, null);
    }

    public EndingElementView3(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so orientation and centring are set before
     * initView adds any child.
     */
    public EndingElementView3(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        initView(context);
    }

    private void initView(Context context) {
        tvDeveloper = new TextView(context);
        tvPermission = new TextView(context);
        tvPrivacy = new TextView(context);
        tvDescription = new TextView(context);

        tvDeveloper.setIncludeFontPadding(false);
        tvPermission.setIncludeFontPadding(false);
        tvPrivacy.setIncludeFontPadding(false);
        tvDescription.setIncludeFontPadding(false);

        // The developer name stays on one line and is cut with an ellipsis beyond 20 ems;
        // setDataBg may later narrow this to 12.
        tvDeveloper.setMaxLines(1);
        tvDeveloper.setMaxEms(20);
        tvDeveloper.setEllipsize(TextUtils.TruncateAt.END);
        tvDeveloper.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPermission.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvPrivacy.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9);
        // OR-ing into the current flags adds the underline without clearing flags the TextView
        // already has.
        tvPermission.setPaintFlags(tvPermission.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvPrivacy.setPaintFlags(tvPrivacy.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        tvDescription.setPaintFlags(tvDescription.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        tvPermission.setText(StringDecoder.decode(new byte[]{}, 71));
        tvPrivacy.setText(StringDecoder2.decode(new byte[]{}, 238));
        tvDescription.setText(StringDecoder2.decode(new byte[]{}, 73));

        viewFirst = new View(context);
        viewSecond = new View(context);
        viewThird = new View(context);

        // One LayoutParams object is shared by all three dividers, so editing it later changes
        // every divider; each divider is 1dp wide and 10dp tall with 5dp on both sides, so it
        // takes 11dp of row width.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = DensityUtils.dip2px(context, 10);
        params.width = DensityUtils.dip2px(context, 1);
        params.leftMargin = DensityUtils.dip2px(context, 5);
        params.rightMargin = DensityUtils.dip2px(context, 5);

        // The add order fixes the left-to-right order: developer, divider, privacy, divider,
        // permission, divider, description.
        addView(tvDeveloper);
        addView(viewFirst, params);
        addView(tvPrivacy);
        addView(viewSecond, params);
        addView(tvPermission);
        addView(viewThird, params);
        addView(tvDescription);
        setPrivacyListener();
    }

    /**
     * Only the developer text is filled here; with null data or null app info it returns and
     * leaves the text empty, and any exception while reading is caught, leaving the previous text.
     */
    private void setData(ADItemData adItemData, String sourceAppend) {
        if (adItemData == null || adItemData.getNormalAppInfo() == null) {
            return;
        }
        try {
            NormalAppInfo appInfo = adItemData.getNormalAppInfo();
            tvDeveloper.setText(appInfo.getDeveloper());
        } catch (Exception e) {
        }
    }

    /**
     * Tap codes are privacy 0, permission 1 and description 2; EndingElementView4 uses the same
     * mapping.
     */
    private void setPrivacyListener() {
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

    private void showPrivacyDialog(final int type) {
        // A fresh dialog is built on every tap from the current fields, so later calls to
        // setDataBg or setPermissionDialogListener apply to the next tap.
        PrivacyPermissionDialog dialog = new PrivacyPermissionDialog(getContext(), mAdItemData, mSourceAppend);
        dialog.setDialogListener(mPermissionDialogListener);
        if(!dialog.isShowing()){
            dialog.show(type);
        }
    }

    public void setDataBg(ADItemData adItemData, boolean isWhiteBg, String sourceAppend) {
        // The data and source are stored before the check, so they are kept even when the row is
        // then hidden.
        mAdItemData = adItemData;
        mSourceAppend = sourceAppend;
        if (FiveElementCheckUtil.shouldShowElement(adItemData)) {
            // One decoded colour string is parsed for all four texts, and a second one for the
            // three dividers.
            String resultColor = StringDecoder2.decode(new byte[]{}, 188);
            tvDeveloper.setTextColor(Color.parseColor(resultColor));
            tvPermission.setTextColor(Color.parseColor(resultColor));
            tvPrivacy.setTextColor(Color.parseColor(resultColor));
            tvDescription.setTextColor(Color.parseColor(resultColor));

            String resultLineColor = StringDecoder2.decode(new byte[]{}, 252);
            viewFirst.setBackgroundColor(Color.parseColor(resultLineColor));
            viewSecond.setBackgroundColor(Color.parseColor(resultLineColor));
            viewThird.setBackgroundColor(Color.parseColor(resultLineColor));

            // Off a white background the developer name is capped at 12 ems instead of 20; nothing
            // resets it to 20, so a later call with a white background keeps 12.
            if (!isWhiteBg) {
                tvDeveloper.setMaxEms(12);
            }
            setData(adItemData, mSourceAppend);
        } else {
            // GONE also releases the row's layout space, and nothing in this class makes it
            // visible again.
            setVisibility(View.GONE);
        }
    }

    /**
     * Stored only and picked up by the next dialog built in showPrivacyDialog.
     */
    public void setPermissionDialogListener(PrivacyPermissionDialog.OnDialogListener listener) {
        mPermissionDialogListener = listener;
    }
}
