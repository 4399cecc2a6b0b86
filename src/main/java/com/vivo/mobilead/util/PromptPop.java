/*
 * Shows a non-focusable popup near the bottom of the screen with a prompt line that includes an
 * app name and a second line, and launches that app when the popup is tapped. The constructor
 * builds the layout and the PopupWindow once. show stores the package, fills both texts, displays
 * the popup and schedules auto-dismissal through the handler. A tap or cancel dismisses it early
 * and clears pending messages. The click listener reads the package stored by the latest show, so
 * show must run before a tap can launch anything.
 */
package com.vivo.mobilead.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 打开应用提示框
 */
public class PromptPop {

    private static final int POP_TOP = 4;
    private static final int POP_PADDING = 10;
    private static final int POP_PROMPT_TEXT_SIZE = 14;

    private static final int POP_OPEN_TEXT_SIZE = 14;
    private static final int POP_MARGIN_BOTTOM = 45;
    private static final int DEFAULT_SHOW_TIME = 3000;
    private static final int POP_MARGIN = 16;

    private static final String POP_OPEN_TEXT_COLOR = null;
    private static final String POP_PROMPT_TEXT_COLOR = null;
    private static final String POP_BG_COLOR = null;

    private static final String PROMPT_OPEN = null;
    private static final String PROMPT_TEXT = null;
    private static final String PROMPT_TEXT_2 = null;

    private Activity mContext;
    private LinearLayout mLlPop;
    private TextView mTvPopPrompt;
    private TextView mTvPopOpen;
    private PopupWindow popupWindow;
    /**
     * Any message dismisses the popup; show posts one with a 3000 ms delay, so the popup closes on
     * its own unless cancel or a later show removes that message first.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            popupWindow.dismiss();
            return false;
        }
    });

    public PromptPop(Activity context) {
        this.mContext = context;
        mLlPop = new LinearLayout(context);
        String background = StringDecoder2.decode(new byte[]{}, 125);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse as a
        // color, so construction fails outright in that case.
        mLlPop.setBackgroundColor(Color.parseColor(background));
        mLlPop.setOrientation(LinearLayout.VERTICAL);
        mLlPop.setGravity(Gravity.CENTER);
        int padding = DensityUtils.dip2px(mContext, POP_PADDING);
        mLlPop.setPadding(padding, padding, padding, padding);

        // - apk prompt
        mTvPopPrompt = new TextView(context);
        mTvPopPrompt.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mTvPopPrompt.setGravity(Gravity.CENTER);
        mTvPopPrompt.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 23)));
        mTvPopPrompt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_PROMPT_TEXT_SIZE);


        // - click open
        mTvPopOpen = new TextView(context);
        LinearLayout.LayoutParams tvOpenParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mTvPopOpen.setTop(DensityUtils.dip2px(context, POP_TOP));
        mTvPopOpen.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 104)));
        mTvPopOpen.setTextSize(TypedValue.COMPLEX_UNIT_DIP, POP_OPEN_TEXT_SIZE);
        mTvPopOpen.setGravity(Gravity.CENTER);
        mTvPopOpen.setLayoutParams(tvOpenParam);

        // The listener is on the whole container, so a tap on either text launches the app;
        // mAppPkg is read at click time, giving the package from the most recent show.
        mLlPop.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PromptPop.this.startActivity(mAppPkg);
                    }
                });

        // add view
        mLlPop.addView(mTvPopPrompt);
        mLlPop.addView(mTvPopOpen);

        // Width is the screen width minus a 16 dp margin on each side; for example, 1080 px at
        // density 3 gives 1080 - 48 * 2 = 984 px.
        int width = mContext.getResources().getDisplayMetrics().widthPixels - DensityUtils.dip2px(mContext, POP_MARGIN) * 2;
        // The popup is created non-focusable and is also set non-outside-touchable below, so the
        // activity keeps receiving input while it is shown.
        popupWindow = new PopupWindow(mLlPop, width, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // 设置外部色彩背景
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
    }

    private String mAppPkg;

    /**
     * getLaunchIntentForPackage returns null when the package is not installed or has no
     * launchable activity; then nothing starts, but the popup is still dismissed.
     */
    private void startActivity(String appPkg) {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = packageManager.getLaunchIntentForPackage(appPkg);
        if (null != intent) {
            mContext.startActivity(intent);
        }
        this.cancel();
    }

    /**
     * Dismisses immediately and drops the pending auto-dismiss message so it cannot fire later.
     */
    public void cancel() {
        popupWindow.dismiss();
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void show(String appPkg, String name) {
        this.mAppPkg = appPkg;
        // Clears the timer from any earlier show, so a repeated show gets the full three seconds
        // instead of closing on the old schedule.
        handler.removeCallbacksAndMessages(null);
        mTvPopPrompt.setText(StringDecoder.decode(new byte[]{}, 176) + name + StringDecoder2.decode(new byte[]{}, 66));
        mTvPopOpen.setText(StringDecoder.decode(new byte[]{}, 235));
        // The popup is placed at bottom center, raised 45 dp above the bottom edge.
        popupWindow.showAtLocation(mLlPop, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, DensityUtils.dip2px(mContext, POP_MARGIN_BOTTOM));
        // 3000 ms later the handler callback dismisses the popup.
        handler.sendEmptyMessageDelayed(0, DEFAULT_SHOW_TIME);
    }
}
