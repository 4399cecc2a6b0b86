package com.vivo.mobilead.unified.base.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.unified.base.callback.ExposureListener;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.yh.zjgwjh.vivo.R;

import java.io.File;

/**
 * The float icon: the ad's icon (a bitmap, or GIF data) with a close button in its corner, floating over an
 * Activity at (x, y), or at the middle of its left edge when x or y is negative. Each icon that comes on
 * screen, the first and each refreshed one, is told to the ExposureListener once.
 */
public class FloatIconPopupWindow extends PopupWindow {
    private final Activity activity;
    private final int x;
    private final int y;
    private final AdGifView iconView;
    private final TextView closeView;
    private ExposureListener exposureListener;

    public FloatIconPopupWindow(Activity activity, int x, int y) {
        super(activity);
        this.activity = activity;
        this.x = x;
        this.y = y;
        int iconSize = DensityUtils.dip2px(activity, 60);
        int closeSize = DensityUtils.dip2px(activity, 18);
        FrameLayout root = new FrameLayout(activity);
        iconView = new AdGifView(activity, DensityUtils.dip2px(activity, 12));
        iconView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams iconLp = new FrameLayout.LayoutParams(iconSize, iconSize);
        iconLp.topMargin = closeSize / 2;
        iconLp.rightMargin = closeSize / 2;
        root.addView(iconView, iconLp);
        closeView = new TextView(activity);
        closeView.setText(R.string.float_icon_close);
        closeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        closeView.setTextColor(Color.WHITE);
        closeView.setGravity(Gravity.CENTER);
        closeView.setIncludeFontPadding(false);
        closeView.setBackground(DynamicUtil.getDynamicDrawable(activity, 9, "#99000000"));
        root.addView(closeView, new FrameLayout.LayoutParams(closeSize, closeSize, Gravity.TOP | Gravity.END));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setFocusable(false);
        setOutsideTouchable(false);
    }

    public void showFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File file, View.OnClickListener closeListener,
                              OnADWidgetItemClickListener clickListener, ExposureListener exposureListener) {
        this.exposureListener = exposureListener;
        closeView.setOnClickListener(closeListener);
        iconView.setOnADWidgetClickListener(clickListener);
        setIcon(adItemData, bitmap, gifData, file);
        View parent = activity.getWindow().getDecorView();
        if (x < 0 || y < 0) {
            showAtLocation(parent, Gravity.START | Gravity.CENTER_VERTICAL, 0, 0);
        } else {
            showAtLocation(parent, Gravity.TOP | Gravity.START, x, y);
        }
        notifyExposure();
    }

    /** Shows the next ad's icon in place of the current one. */
    public void refreshFloatIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File file) {
        setIcon(adItemData, bitmap, gifData, file);
        notifyExposure();
    }

    /** Where the icon is on the screen. */
    public Rect getBounds() {
        int[] location = new int[2];
        iconView.getLocationOnScreen(location);
        return new Rect(location[0], location[1], location[0] + iconView.getWidth(), location[1] + iconView.getHeight());
    }

    /** Showing over an Activity that the user has in front. */
    public boolean hasFocus() {
        return isShowing() && activity.hasWindowFocus();
    }

    /** Takes the icon away, also when its Activity's window is already gone. */
    public void forceDismiss() {
        try {
            dismiss();
        } catch (Exception ignored) {
        }
    }

    private void setIcon(ADItemData adItemData, Bitmap bitmap, byte[] gifData, File file) {
        iconView.setContentDescription(AdItemDataUtil.getIconName(adItemData));
        if (gifData != null || file != null) {
            iconView.decode(gifData, file);
        } else {
            iconView.setImageBitmap(bitmap);
        }
    }

    private void notifyExposure() {
        getContentView().post(new SafeRunnable() {
            @Override
            public void safelyRun() {
                if (isShowing() && exposureListener != null) {
                    exposureListener.onExposure();
                }
            }
        });
    }
}
