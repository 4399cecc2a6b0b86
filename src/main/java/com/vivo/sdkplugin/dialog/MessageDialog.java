/*
 * Builds a dialog whose content is a DialogLayout: the constructor installs the layout, caches its
 * title, content and two button views from it, then makes one background view transparent. The
 * setters put HTML-rendered text into the title and content views and plain text into the buttons.
 * Each button setter returns its button view to the caller. The constructor's order matters,
 * because the views can only be bound once the layout exists.
 */
package com.vivo.sdkplugin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import codec.text.bytes.util.support.StringDecoder2;

public class MessageDialog extends Dialog {
    public DialogLayout layout;
    private TextView titleView;
    private TextView rightButton;
    private TextView leftButton;
    private TextView contentView;
    public boolean clickable = false;

    public Context context = null;

    /**
     * The context field is assigned first because initContentView builds the DialogLayout from it.
     * The dialog cannot be dismissed by touching outside it.
     */
    public MessageDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        initContentView();
        bindViews();
        clearBackground();
    }

    private void bindViews() {
        if (layout != null) {
            titleView = layout.getTitleTextView();
            contentView = layout.getContentView();
            leftButton = layout.getLeftButton();
            rightButton = layout.getRightButton();
        }
    }

    private void clearBackground() {
        try {
            // The resource is looked up by a decoded name with no type or package. A zero id, or
            // an absent view, makes findViewById or the call on its result fail into the catch.
            findViewById(getContext().getResources().getIdentifier(StringDecoder2.decode(new byte[]{}
                    ,249),null,null)).setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            // the background view may be missing; nothing to clear then
        }
    }

    public void setContent(String text) {
        if (contentView != null) {
            contentView.setText(Html.fromHtml(text));
        }
    }

    /**
     * Unlike setTitle and setContent, there is no null check here, so this expects bindViews to
     * have found the button.
     */
    public TextView setLeftButton(String text) {
        leftButton.setText(text);
        return leftButton;
    }

    public void initContentView() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        DialogLayout root = new DialogLayout(context);
        setContentView(root, root.getDefaultLayoutParams());
        layout = root;
    }

    public void disableClick() {
        clickable = false;
    }

    public View getContentView() {
        return contentView;
    }

    public Context getHostContext() {
        return context;
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(Html.fromHtml(title));
        }
    }

    public TextView setRightButton(String text) {
        rightButton.setText(text);
        return rightButton;
    }
}
