/*
 * Builds and shows an untitled dialog listing an ad's feedback reasons. Builder collects the ad
 * data and listeners. showFeedback then creates the dialog, fills a vertical list with one
 * clickable row per reason, positions the window and shows it. Each tap passes its reason to the
 * feedback listener and dismisses the dialog, which in turn fires the dismiss listener.
 */
package com.vivo.ad.feedback;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;

import java.util.List;

/** The ad's feedback sheet: one row per feedback reason of the ad; a tap reports it and closes the sheet. */
public class FeedBackDialog extends Dialog {

    public interface FeedbackListener {
        void onFeedback(String feedback);
    }

    private FeedBackDialog(Context context) {
        super(context);
        // Dialog only accepts window features before content is set, so this runs in the
        // constructor ahead of setContentView in showFeedback.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private final Context context;
        private String sourceAppend;
        private ADItemData adItemData;
        private DialogInterface.OnDismissListener dismissListener;
        private DialogInterface.OnShowListener showListener;
        private FeedbackListener feedbackListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setSourceAppend(String sourceAppend) {
            this.sourceAppend = sourceAppend;
            return this;
        }

        public Builder setAdItemData(ADItemData adItemData) {
            this.adItemData = adItemData;
            return this;
        }

        public Builder setDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }

        public Builder setShowListener(DialogInterface.OnShowListener listener) {
            this.showListener = listener;
            return this;
        }

        public Builder setFeedbackListener(FeedbackListener listener) {
            this.feedbackListener = listener;
            return this;
        }

        public FeedBackDialog showFeedback() {
            // Centres the sheet with no vertical offset.
            return showFeedback(Gravity.CENTER, 0);
        }

        /** Shows the sheet at the given gravity, moved down by offY (px). */
        public FeedBackDialog showFeedback(int gravity, float offY) {
            final FeedBackDialog dialog = new FeedBackDialog(context);
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(LinearLayout.VERTICAL);
            list.setBackgroundColor(Color.WHITE);
            // A missing ad or a null reason list still shows the dialog, just with an empty white
            // panel.
            List<String> reasons = adItemData == null ? null : adItemData.getFeedbacks();
            if (reasons != null) {
                for (final String reason : reasons) {
                    TextView row = new TextView(context);
                    row.setText(reason);
                    row.setTextColor(Color.BLACK);
                    row.setPadding(40, 24, 40, 24);
                    row.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The listener field is read when the row is tapped, not when the row
                            // is built, so a listener set on the builder after showing still
                            // receives the tap.
                            if (feedbackListener != null) {
                                feedbackListener.onFeedback(reason);
                            }
                            // Dismissing after the callback means the dismiss listener runs after
                            // onFeedback for the same tap.
                            dialog.dismiss();
                        }
                    });
                    list.addView(row);
                }
            }
            dialog.setContentView(list);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(gravity);
                WindowManager.LayoutParams lp = window.getAttributes();
                // The float offset is truncated to whole pixels, for example 12.7 becomes 12; with
                // centre gravity it shifts the sheet relative to the middle of the screen.
                lp.y = (int) offY;
                window.setAttributes(lp);
            }
            // Listeners are attached before show so the show listener is not missed.
            dialog.setOnShowListener(showListener);
            dialog.setOnDismissListener(dismissListener);
            dialog.show();
            return dialog;
        }
    }
}
