/*
 * Shows the ad tag of the AdLogoView parent with a settable text style; in the new style it
 * carries a link that a tap opens.
 */
package com.vivo.ad.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

/** The ad tag label (logo + text) of the formats; the new style carries a link that a tap opens. */
public class ADTagView extends AdLogoView {

    public ADTagView(Context context) {
        super(context);
    }

    public void setTextStyle(int sizeDp, int color) {
        mTagText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        mTagText.setTextColor(color);
    }

    /**
     * An empty or null link sets no listener, so a tap does nothing.
     */
    public void setNewTagData(Bitmap logo, String title, final String link, boolean showFeedbackIndicator) {
        setData(logo, title, "");
        mFeedbackIndicator.setVisibility(showFeedbackIndicator ? VISIBLE : GONE);
        setOnClickListener(TextUtils.isEmpty(link) ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    // The view's context need not be an Activity, and starting an activity from
                    // another context needs FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        });
    }
}
