/*
 * A small translucent text label that opens an ad's feedback options. A BuilderNewFeedBack holds
 * either ad data (first constructor) or a title and link (second constructor). getView creates the
 * label and binds the builder. A tap then opens a FeedBackDialog for the ad data or, failing that,
 * launches the link as a view intent.
 */
package com.vivo.ad.feedback;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;

/** The small feedback mark on an ad: a tap opens the ad's feedback sheet, or (simple view) the given link. */
public class UnifiedFeedBackView extends TextView implements View.OnClickListener {
    private BuilderNewFeedBack builder;

    public UnifiedFeedBackView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        // ARGB colour: black at alpha 0x66, roughly 40 percent opaque, behind white 10sp text.
        setBackgroundColor(0x66000000);
        setTextSize(10);
        setPadding(12, 4, 12, 4);
        setText("...");
        setOnClickListener(this);
    }

    public void showFeedback(BuilderNewFeedBack builder) {
        this.builder = builder;
        // Only the title-and-link builder sets a title; otherwise the placeholder text from the
        // constructor stays.
        if (!TextUtils.isEmpty(builder.title)) {
            setText(builder.title);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps before showFeedback has bound a builder do nothing.
        if (builder == null) {
            return;
        }
        // Each constructor fills only its own fields, so the constructor used decides whether a
        // tap opens the sheet or the link.
        if (builder.adItemData != null) {
            new FeedBackDialog.Builder(builder.context).setAdItemData(builder.adItemData)
                    .setSourceAppend(builder.sourceAppend).setShowListener(builder.showListener)
                    .setDismissListener(builder.dismissListener).showFeedback();
        } else if (!TextUtils.isEmpty(builder.link)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(builder.link));
                // The context may not be an Activity, and starting an activity from a non-Activity
                // context needs a new task; any failure to start, such as no app handling the
                // link, is swallowed.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                builder.context.startActivity(intent);
            } catch (Exception ignored) {
            }
        }
    }

    public static class BuilderNewFeedBack {
        private final Context context;
        private ADItemData adItemData;
        private String sourceAppend;
        private String url;
        private String title;
        private String link;
        private DialogInterface.OnShowListener showListener;
        private DialogInterface.OnDismissListener dismissListener;

        public BuilderNewFeedBack(Context context, ADItemData adItemData, String sourceAppend) {
            this.context = context;
            this.adItemData = adItemData;
            this.sourceAppend = sourceAppend;
        }

        public BuilderNewFeedBack(Context context, String url, String title, String link) {
            this.context = context;
            this.url = url;
            this.title = title;
            this.link = link;
        }

        public BuilderNewFeedBack setOnShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public BuilderNewFeedBack setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public UnifiedFeedBackView getView() {
            UnifiedFeedBackView view = new UnifiedFeedBackView(context);
            view.showFeedback(this);
            return view;
        }

        /**
         * Returns exactly the same kind of label as getView.
         */
        public UnifiedFeedBackView getSimpleView() {
            return getView();
        }
    }
}
