package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

/** The app card of a landscape end page: a portrait card whose text colours and download icon are set by the page. */
public class VideoEndViewPortrait extends VideoEndView {

    public VideoEndViewPortrait(Context context) {
        super(context);
    }

    public void setTitleTextColor(String color) {
        mTvTitle.setTextColor(Color.parseColor(color));
    }

    public void setDescTextColor(String color) {
        mTvDesc.setTextColor(Color.parseColor(color));
    }

    public void setDownloadTextColor(String color) {
        mTvDownloadCount.setTextColor(Color.parseColor(color));
    }

    public void setAppSizeTextColor(String color) {
        mTvAppSize.setTextColor(Color.parseColor(color));
    }

    public void setDownloadIcon(Drawable drawable) {
        mTvDownloadCount.setCompoundDrawables(null, null, drawable, null);
    }
}
