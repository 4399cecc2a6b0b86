package com.vivo.mobilead.unified.base.callback;

import android.view.View;

import com.vivo.mobilead.model.Analysis;

/** A click on one part of an ad's view, with where and how it was made. */
public interface OnADWidgetItemClickListener {
    void onClick(View view, Analysis analysis);
}
