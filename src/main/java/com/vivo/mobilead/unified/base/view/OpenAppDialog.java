/*
 * Shows a modal, untitled dialog that asks the user to open another app. The dialog is built in
 * code from an OpenAppView whose cancel and confirm buttons both close it, and confirm then passes
 * the stored package name to CommonHelper.activeOpenApp. The constructor builds everything up
 * front, so show and dismiss only change visibility. Both act only when the context is an Activity
 * that is not finishing, so with any other context the dialog is never shown.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.ViewUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class OpenAppDialog {
    private Context context;
    private String pkgName;
    private Dialog dialog;
    private OpenAppView openAppView;

    /**
     * Window styling is applied only when the dialog has a window and attributes. The width is
     * fixed at 328 dp converted to pixels and the height wraps the content.
     */
    public OpenAppDialog(Context context, String appName, String appPkg) {
        this.context = context;
        this.pkgName = appPkg;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        openAppView = new OpenAppView(context, appName);
        dialog.setContentView(openAppView);
        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // 设置弹框背景、样式及大小
            dialogWindow.setBackgroundDrawable(ViewUtils.dynamicDrawable(context));
            WindowManager.LayoutParams params = dialogWindow.getAttributes();
            if (params != null) {
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.width = DensityUtils.dip2px(context, 328);
                dialogWindow.setAttributes(params);
            }

        }
        // Touches outside the window do not close the dialog, so from inside the view it closes
        // through its two buttons.
        dialog.setCanceledOnTouchOutside(false);

        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        openAppView.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the app is opened, so it is already gone, if the
                // Activity is still alive, when control moves to the other app.
                dismiss();
                CommonHelper.activeOpenApp(pkgName);
            }
        });
    }

    /**
     * Does nothing when the context is not an Activity or the Activity is finishing, so the call
     * never dismisses a window that belongs to a closing screen.
     */
    public void dismiss() {
        if (dialog != null && context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * The isShowing check makes repeated calls harmless: a second show while the dialog is visible
     * is ignored.
     */
    public void show() {
        if (dialog != null && !dialog.isShowing()
                && context != null && context instanceof Activity) {
            if (!((Activity) context).isFinishing()) {
                dialog.show();
            }
        }
    }

    /**
     * Dialog content: a vertical white panel with a bold, centered hint of at most two lines
     * ending in an ellipsis, above a horizontal row that holds cancel, a thin divider and confirm.
     */
    public static class OpenAppView extends LinearLayout {
        private String appHint;
        private TextView tvHint;
        private LinearLayout llConfirm;
        private TextView tvCancel, tvConfirm;

        private static final String HINT = null;
        private static final String HINT_MORE = null;

        /**
         * Must run after appHint is set, because the hint text is copied into tvHint here. The
         * two-argument constructor keeps that order.
         */
        private void initView(Context context) {
            setOrientation(LinearLayout.VERTICAL);
            setBackgroundColor(Color.WHITE);
            tvHint = new TextView(context);
            llConfirm = new LinearLayout(context);
            llConfirm.setOrientation(LinearLayout.HORIZONTAL);
            tvCancel = new TextView(context);
            tvConfirm = new TextView(context);
            tvHint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
            tvHint.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 118)));
            tvHint.setIncludeFontPadding(false);
            tvHint.setTypeface(Typeface.DEFAULT_BOLD);

            int paddLr = DensityUtils.dip2px(context, 26.67F);
            int paddT = DensityUtils.dip2px(context, 32);
            int paddB = DensityUtils.dip2px(context, 20);
            tvHint.setPadding(paddLr, paddT, paddLr, paddB);
            tvHint.setGravity(Gravity.CENTER);
            tvHint.setText(appHint);
            tvHint.setMaxLines(2);
            tvHint.setEllipsize(TextUtils.TruncateAt.END);
            addView(tvHint);
            addView(llConfirm);

            // One LayoutParams with weight 1 is shared by cancel and confirm, so the two split
            // equally the row width left after the 1 dp divider.
            LinearLayout.LayoutParams txLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            txLp.weight = 1;
            int pad = DensityUtils.dip2px(context, 17.3f);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvCancel.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 184)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder.decode(new byte[]{}, 125));
            tvCancel.setGravity(Gravity.CENTER);
            tvCancel.setPadding(0, pad, 0, pad);
            llConfirm.addView(tvCancel, txLp);

            View line = new View(context);
            line.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 92)));
            // The divider is 1 dp wide and 20 dp tall, pinned to the bottom of the row with a 16
            // dp bottom margin, so it does not span the full row height.
            LayoutParams lnLp = new LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 20));
            lnLp.gravity = Gravity.BOTTOM;
            lnLp.bottomMargin = DensityUtils.dip2px(context, 16);
            llConfirm.addView(line, lnLp);

            tvConfirm.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
            tvConfirm.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 66)));
            tvConfirm.setIncludeFontPadding(false);
            tvConfirm.setText(StringDecoder2.decode(new byte[]{}, 104));
            tvConfirm.setGravity(Gravity.CENTER);
            tvConfirm.setPadding(0, pad, 0, pad);
            llConfirm.addView(tvConfirm, txLp);
        }

        /**
         * Calls the one-argument constructor first so the LinearLayout base exists. It then picks
         * the hint: a null or empty appName gets a fixed text, and otherwise appName is put into a
         * format string. initView runs last. The other three constructors never call initView, so
         * views made through them have no children, and the listener setters do nothing because of
         * their null checks.
         */
        public OpenAppView(Context context, String appName) {
            this(context);

            if (TextUtils.isEmpty(appName)) {
                appHint = StringDecoder.decode(new byte[]{}, 46);
            } else {
                appHint = String.format(StringDecoder2.decode(new byte[]{}, 36), appName);
            }
            initView(context);
        }

        /**
         * 取消点击
         */
        public void setCancelListener(OnClickListener onClickListener) {
            if (tvCancel != null) {
                tvCancel.setOnClickListener(onClickListener);
            }
        }

        /**
         * 确认点击
         */
        public void setConfirmListener(OnClickListener onClickListener) {
            if (tvConfirm != null) {
                tvConfirm.setOnClickListener(onClickListener);
            }
        }

        public OpenAppView(Context context) {
            this(context, null, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }
    }
}
