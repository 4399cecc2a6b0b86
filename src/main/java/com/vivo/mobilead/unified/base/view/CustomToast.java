package com.vivo.mobilead.unified.base.view;

import android.content.Context;
import android.widget.Toast;

/** The short notes of a reward video page (such as "watch to the end for the reward"); a new one replaces the last. */
public class CustomToast {
    private final Context mContext;
    private Toast mToast;

    public CustomToast(Context context) {
        mContext = context;
    }

    public void showToast(String text) {
        cancel();
        mToast = Toast.makeText(mContext, text, Toast.LENGTH_SHORT);
        mToast.show();
    }

    public void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
