/*
 * Builds a plain dialog in code: a message above a right-aligned row of two text buttons. A touch
 * listener on each button records where the finger was. The click that follows dismisses the
 * dialog and reports the button's area code, with those coordinates and a CLICK trigger. The
 * dialog cannot be cancelled, so a user can only leave it through a button.
 */
package com.vivo.mobilead.unified.base.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.view.dialog.VDialog;
import com.vivo.mobilead.unified.base.view.dialog.coordinate.CoordinateInfo;
import com.vivo.mobilead.unified.base.view.dialog.listener.DialogAreaClickListener;
import com.vivo.mobilead.util.DensityUtils;
import com.yh.zjgwjh.vivo.R;

/**
 * Asks whether to close a reward video before the reward: "close" answers area 501 (close the video), "keep
 * watching" area 502 (play on). The sibling CloseVideoRetainDialog also shows the app.
 */
public class CloseDialog extends Dialog implements VDialog<ADItemData>, View.OnTouchListener {
    private DialogAreaClickListener mDialogAreaClickListener;
    /**
     * Last touch point relative to the touched button.
     */
    private int mX, mY;
    /**
     * The same touch, in screen coordinates.
     */
    private int mRawX, mRawY;

    public CloseDialog(Context context) {
        super(context);
        int padding = DensityUtils.dip2px(context, 20);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding, padding, padding);
        TextView message = new TextView(context);
        message.setText(R.string.reward_close_message);
        content.addView(message);
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.END);
        // The order sets the layout: the quit button sits left of the continue button.
        buttons.addView(button(context, R.string.reward_close_quit, 501));
        buttons.addView(button(context, R.string.reward_close_continue, 502));
        content.addView(buttons);
        setContentView(content);
        // The back key and taps outside do not close the dialog.
        setCancelable(false);
    }

    private TextView button(Context context, int text, final int areaCode) {
        TextView button = new TextView(context);
        int padding = DensityUtils.dip2px(context, 12);
        button.setPadding(padding, padding, padding, padding);
        button.setText(text);
        button.setOnTouchListener(this);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because the dialog is dismissed here, a listener given through
                // setDismissListener also fires on every button click.
                dismiss();
                if (mDialogAreaClickListener != null) {
                    // Coordinates come from the last touch; a click with no touch before it, such
                    // as one from a key, carries the previous touch or zeros.
                    mDialogAreaClickListener.onAreaClickListener(areaCode, new CoordinateInfo(mRawX, mRawY, mX, mY),
                            Constants.TriggerAction.CLICK);
                }
            }
        });
        return button;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        mRawX = (int) event.getRawX();
        mRawY = (int) event.getRawY();
        mX = (int) event.getX();
        mY = (int) event.getY();
        // Returning false lets the touch go on to the button, so the click still happens.
        return false;
    }

    @Override
    public void setAreaClickListener(DialogAreaClickListener clickListener) {
        mDialogAreaClickListener = clickListener;
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        setOnDismissListener(onDismissListener);
    }

    @Override
    public void setShowListener(DialogInterface.OnShowListener onShowListener) {
        setOnShowListener(onShowListener);
    }

    /**
     * Nothing from the ad is shown; the text comes from fixed resources.
     */
    @Override
    public void bindData(ADItemData data) {
    }
}
