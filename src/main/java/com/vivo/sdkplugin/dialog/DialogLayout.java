/*
 * Builds a dialog card entirely in code: a vertical LinearLayout with a white rounded background
 * holding a bold centred title, a grey message and a row of two equal-width rounded buttons. No
 * text or click listeners are set here; callers fill the views through the getters and attach
 * their own actions. All sizes go through dp(), so they scale with screen density.
 */
package com.vivo.sdkplugin.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The SDK dialogs' view: a title, a message and two buttons (left: cancel, right: confirm) on a white card. */
public class DialogLayout extends LinearLayout {
    private final TextView titleView;
    private final TextView contentView;
    private final TextView leftButton;
    private final TextView rightButton;

    public DialogLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
        int pad = dp(20);
        // 20dp on top and sides but 12dp at the bottom, below the buttons.
        setPadding(pad, pad, pad, dp(12));
        GradientDrawable card = new GradientDrawable();
        card.setColor(Color.WHITE);
        card.setCornerRadius(dp(12));
        setBackground(card);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextColor(Color.BLACK);
        titleView.setGravity(Gravity.CENTER);
        addView(titleView);

        contentView = new TextView(context);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setTextColor(Color.DKGRAY);
        contentView.setPadding(0, dp(12), 0, dp(16));
        addView(contentView);

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        leftButton = button(context, Color.rgb(0xE0, 0xE0, 0xE0), Color.BLACK);
        rightButton = button(context, Color.rgb(0x41, 0x6F, 0xE8), Color.WHITE);
        // Width 0 with weight 1 splits the row evenly between the two buttons; 4dp side margins
        // leave an 8dp gap between them.
        LayoutParams lp = new LayoutParams(0, dp(44), 1);
        lp.setMargins(dp(4), 0, dp(4), 0);
        buttons.addView(leftButton, lp);
        // The right button gets its own copy of the params rather than sharing the left button's
        // object.
        buttons.addView(rightButton, new LayoutParams(lp));
        addView(buttons);
    }

    private TextView button(Context context, int background, int textColor) {
        TextView button = new TextView(context);
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(background);
        // A 22dp radius on a 44dp-high button gives fully round ends.
        shape.setCornerRadius(dp(22));
        button.setBackground(shape);
        button.setTextColor(textColor);
        button.setGravity(Gravity.CENTER);
        button.setClickable(true);
        return button;
    }

    protected int dp(float value) {
        // applyDimension multiplies by the screen density: at density 2.0, dp(20) is 40 px. The
        // cast drops any fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public ViewGroup.LayoutParams getDefaultLayoutParams() {
        // A fixed width of 300dp, with height following the content.
        return new ViewGroup.LayoutParams(dp(300), ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public TextView getTitleTextView() {
        return titleView;
    }

    public TextView getContentView() {
        return contentView;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }
}
