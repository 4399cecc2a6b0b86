package com.vivo.ad.view;

import android.content.Context;
import android.view.View;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;

/** The splash ad's picture at the standard size; a tap on it is an ad click with where it was made. */
public class ADImageView extends RoundImageView {

    public ADImageView(Context context) {
        super(context, (float[]) null);
    }

    @Override
    public void onClick(View v) {
        if (mOnADWidgetClickListener != null) {
            mOnADWidgetClickListener.onClick(v, Analysis.defaultInit(mRawX, mRawY, mX, mY, false, Constants.TriggerAction.CLICK));
        }
    }
}
