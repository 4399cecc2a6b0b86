/*
 * Shows a bottom-anchored popup that counts down once per second and then opens another app by
 * package name unless the user cancels first. CountDownOpenAppDialog owns the PopupWindow and the
 * countdown state, and drives ticks through a SafeRunnable posted on the UI thread with
 * ThreadUtils. Its content, OpenAppView, watches its own visibility and reports show and hide
 * through ShowStatusCallback, which the dialog uses to resume or pause ticking. Each tick either
 * redraws the remaining count in the view or, at zero, calls CommonHelper.activeOpenApp and
 * dismisses the popup. The constructor must run before show(), and show() starts the first tick.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ad.view.RoundImageView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.CommonHelper;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CountDownOpenAppDialog {

    /**
     * Used both as the popup's host and as the Activity whose window and finishing state gate
     * show() and dismiss().
     */
    private Context context;
    private PopupWindow popupWindow;
    /**
     * Seconds left before the app is opened; stays at 5 unless the constructor receives a positive
     * value, and each tick lowers it by one.
     */
    private int countDown = 5;
    /**
     * Package handed to CommonHelper.activeOpenApp when the count reaches zero.
     */
    private String pkgName;
    private OpenAppView openAppView;

    /**
     * The runnable field is already set here even though it is declared further down, because Java
     * runs field initializers before the constructor body, so both callbacks below refer to the
     * same task. The view gets the raw countDown argument and applies its own fallback of 5 for
     * non-positive values.
     */
    public CountDownOpenAppDialog(Context context, String iconUrl, String appName, String pkgName, int countDown) {
        this.context = context;
        this.pkgName = pkgName;
        if (countDown > 0) {
            this.countDown = countDown;
        }

        popupWindow = new PopupWindow(context);
        GradientDrawable drawable = new GradientDrawable();
        // A transparent background drawable lets the rounded container inside the view show
        // through instead of the popup's default frame.
        drawable.setColor(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(drawable);

        int orientation = DensityUtils.getOrientation(context);
        // In portrait the popup spans the full width; otherwise its width is whatever
        // DensityUtils.getScreenHeight returns for this context.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            popupWindow.setWidth(DensityUtils.getScreenHeight(context));
        }
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        openAppView = new OpenAppView(context, iconUrl, appName, countDown);
        popupWindow.setContentView(openAppView);
        openAppView.setShowCallback(new ShowStatusCallback() {
            @Override
            public void show() {
                // Resumes ticking when the view becomes visible again, but only while time is
                // left, so a finished countdown is not restarted.
                if (CountDownOpenAppDialog.this.countDown > 0) {
                    ThreadUtils.uiExecute(runnable, 1000);
                }
            }

            @Override
            public void hide() {
                // Pauses the countdown while the view is hidden or its window is not visible; the
                // remaining count in the field is kept.
                ThreadUtils.cancelUiExecute(runnable);
            }
        });
        openAppView.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the pending tick before dismissing keeps the app from being opened
                // after the user has declined.
                ThreadUtils.cancelUiExecute(runnable);
                dismiss();
            }
        });
    }

    /**
     * Does nothing unless the context is an Activity that is not finishing, so dismiss on a
     * non-Activity context leaves the popup as it is.
     */
    public void dismiss() {
        if (popupWindow != null && context != null
                && context instanceof Activity && !((Activity) context).isFinishing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Runs only once per showing: a popup that is already visible, or a context that is not a live
     * Activity, makes this a no-op.
     */
    public void show() {
        if (popupWindow != null && !popupWindow.isShowing()
                && context != null && context instanceof Activity && !((Activity) context).isFinishing()) {
            Window winw = ((Activity) context).getWindow();
            if (winw != null) {
                View decorView = winw.getDecorView();
                if (decorView != null) {
                    // Anchored to the decor view at the bottom edge with no offset, so the popup
                    // sits along the bottom of the Activity window.
                    popupWindow.showAtLocation(decorView, Gravity.BOTTOM, 0, 0);
                }
            }
            // Posted even when the window or decor view is null, so the countdown can run without
            // the popup having been placed.
            ThreadUtils.uiExecute(runnable, 1000);
        }
    }

    /**
     * One tick of the countdown. With a count of 5, five ticks a second apart go 4, 3, 2, 1 and
     * then 0, at which point the app is opened and the popup dismissed; any other value is shown
     * in the view and the next tick is queued.
     */
    private SafeRunnable runnable = new SafeRunnable() {
        @Override
        public void safelyRun() {
            --countDown;
            if (countDown <= 0) {
                ThreadUtils.cancelUiExecute(runnable);
                CommonHelper.activeOpenApp(pkgName);
                dismiss();
            }else {
                openAppView.updateCountDown(countDown);
                ThreadUtils.uiExecute(runnable, 1000);
            }
        }
    };

    /**
     * Popup content: an icon, a hint line, a countdown line and a cancel button in a horizontal
     * row. It tracks whether it is both shown and in a visible window, and only calls its
     * ShowStatusCallback when that combined state changes.
     */
    public static class OpenAppView extends FrameLayout {
        private LinearLayout llContainer;
        private TextView tvHintEntra;
        private TextView tvCancel;
        private ShowStatusCallback showStatusCallback;
        /**
         * Last value seen from isShown(); together with hasFocus it forms the state reported by
         * isCurrentShow().
         */
        private boolean isShow = false;
        /**
         * True while the window holding this view is VISIBLE, as reported through
         * onWindowVisibilityChanged.
         */
        private boolean hasFocus = false;
        private String iconUrl;
        private String countDownTime;
        private String appHint;
        private final static String HINT = null;
        private final static String HINT_MORE = null;
        private final static String HINT_ENTRA = null;

        public OpenAppView(Context context) {
            this(context, null);
        }

        public OpenAppView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public OpenAppView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        /**
         * An empty app name picks a fixed hint; otherwise the name is formatted into the hint.
         * Both flags start true so the first check after layout only reports a change if the view
         * is in fact hidden.
         */
        public OpenAppView(Context context, String iconUrl, String appName, int countDown) {
            this(context);
            if (TextUtils.isEmpty(appName)) {
                this.appHint = StringDecoder.decode(new byte[]{}, 47);
            } else {
                this.appHint = String.format(StringDecoder.decode(new byte[]{}, 252), appName);
            }
            if (countDown > 0) {
                this.countDownTime = String.valueOf(countDown);
            } else {
                this.countDownTime = String.valueOf(5);
            }
            this.iconUrl = iconUrl;
            initView(context);
            this.isShow = true;
            this.hasFocus = true;
        }

        private void initView(Context context) {
            setBackgroundColor(Color.TRANSPARENT);
            llContainer = new LinearLayout(context);
            llContainer.setOrientation(LinearLayout.HORIZONTAL);
            llContainer.setGravity(Gravity.CENTER_VERTICAL);
            llContainer.setBackground(DynamicUtil.getDynamicDrawable(context,
                    16, StringDecoder2.decode(new byte[]{}, 16)));
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Margins of 16dp on the left, right and bottom keep the rounded container off the
            // screen edges; the top has none.
            params.leftMargin = params.rightMargin = params.bottomMargin = DensityUtils.dip2px(context, 16);
            llContainer.setLayoutParams(params);
            int padding = DensityUtils.dip2px(context, 15);
            llContainer.setPadding(padding, padding, padding, padding);
            addView(llContainer);

            RoundImageView imageView = new RoundImageView(context, DensityUtils.dip2px(context, 12));
            int dpDownLoadSize = DensityUtils.dip2px(context, 46);
            LinearLayout.LayoutParams downLoadParams = new LinearLayout.LayoutParams(
                    dpDownLoadSize, dpDownLoadSize);
            imageView.setLayoutParams(downLoadParams);
            // Uses the icon already held by MaterialHelper for this URL; when none is found a
            // drawable from the assets is used instead.
            Bitmap bitmap = MaterialHelper.from().getBitmap(iconUrl);
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            } else {
                imageView.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 159)));
            }
            llContainer.addView(imageView);

            LinearLayout textContent = new LinearLayout(context);
            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Weight 1 makes the text column take the width left between the 46dp icon and the
            // cancel button.
            textParams.weight = 1f;
            textParams.leftMargin = textParams.rightMargin = DensityUtils.dip2px(context, 11);
            textContent.setOrientation(LinearLayout.VERTICAL);
            llContainer.addView(textContent, textParams);

            TextView textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            textView.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 27)));
            textView.setIncludeFontPadding(false);
            textView.setText(appHint);
            textView.setPadding(0, 0, 0, DensityUtils.dip2px(context, 4));
            // The hint is limited to two lines with an ellipsis at the end, so long app names do
            // not grow the popup.
            textView.setMaxLines(2);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textContent.addView(textView);

            tvHintEntra = new TextView(context);
            tvHintEntra.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            tvHintEntra.setIncludeFontPadding(false);

            String tempText = String.format(StringDecoder2.decode(new byte[]{}, 98), countDownTime);
            int end = tempText.length();
            SpannableStringBuilder mBuilder = new SpannableStringBuilder(tempText);
            // Two colours are applied to one string: the first span covers the first
            // countDownTime.length() + 1 characters, for a count of "5" that is characters 0 and
            // 1, and the second span covers the rest up to the end.
            mBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 217))),
                    0, countDownTime.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            mBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 133))),
                    countDownTime.length() + 1, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            tvHintEntra.setText(mBuilder);
            textContent.addView(tvHintEntra);

            tvCancel = new TextView(context);
            int pdV = DensityUtils.dip2px(context, 6.5f);
            int pdH = DensityUtils.dip2px(context, 14);
            tvCancel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
            tvCancel.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 227)));
            tvCancel.setIncludeFontPadding(false);
            tvCancel.setText(StringDecoder.decode(new byte[]{}, 114));
            tvCancel.setPadding(pdH, pdV, pdH, pdV);
            tvCancel.setBackground(DynamicUtil.getDynamicDrawable(context, 13, StringDecoder.decode(new byte[]{}, 153)));
            llContainer.addView(tvCancel);
        }

        public void setShowCallback(ShowStatusCallback showStatusCallback) {
            this.showStatusCallback = showStatusCallback;
        }

        /**
         * True only when the view is shown and its window is visible; one false flag is enough to
         * count as hidden.
         */
        public boolean isCurrentShow() {
            return this.isShow && this.hasFocus;
        }

        private ViewTreeObserver.OnPreDrawListener onPreDrawListener = new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Runs before every frame; it acts only when isShown() disagrees with the combined
                // state, so a steady view causes no callbacks. Returning true never cancels the
                // draw.
                if (isCurrentShow() != isShown()) {
                    isShow = isShown();
                    updateStatus();
                }
                return true;
            }
        };

        private void updateStatus() {
            if (showStatusCallback != null) {
                if (isCurrentShow()) {
                    showStatusCallback.show();
                } else {
                    showStatusCallback.hide();
                }
            }
        }

        @Override
        public void onAttachedToWindow() {
            super.onAttachedToWindow();
            // The pre-draw listener is added on attach and removed on detach, so visibility is
            // watched only while the view sits in a window.
            getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
        }

        @Override
        public void onWindowVisibilityChanged(int visibility) {
            super.onWindowVisibilityChanged(visibility);
            // Any visibility other than VISIBLE, including INVISIBLE, counts as losing focus and
            // pauses the countdown through updateStatus.
            boolean tempHasFocus = visibility == View.VISIBLE;
            if (tempHasFocus != hasFocus) {
                hasFocus = tempHasFocus;
                updateStatus();
            }
        }

        public void setCancelListener(View.OnClickListener onClickListener) {
            // A null listener is ignored, so an earlier listener on the cancel button is kept.
            if (tvCancel != null && onClickListener != null) {
                tvCancel.setOnClickListener(onClickListener);
            }
        }

        /**
         * Rebuilds the whole countdown text with the new number, using the same span split as
         * initView: the first cd.length() + 1 characters in one colour and the rest in another.
         * For 12 the first span covers characters 0 to 2.
         */
        public void updateCountDown(int countDown) {
            if (tvHintEntra != null) {
                String cd = countDown + "";
                String tempText = String.format(StringDecoder2.decode(new byte[]{}, 66), countDown + "");
                int end = tempText.length();
                SpannableStringBuilder mBuilder = new SpannableStringBuilder(tempText);
                mBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder.decode(new byte[]{}, 169))),
                        0, cd.length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(StringDecoder2.decode(new byte[]{}, 96))),
                        cd.length() + 1, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tvHintEntra.setText(mBuilder);
            }
        }
    }

    /**
     * Implemented by the dialog to start or stop the tick task as the view's combined visibility
     * changes.
     */
    public interface ShowStatusCallback {
        void show();
        void hide();
    }

}
