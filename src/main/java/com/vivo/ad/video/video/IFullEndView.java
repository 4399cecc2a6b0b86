/*
 * Declares what a full-screen end page of a video ad takes from its caller: the ad's data and
 * images, text, score, click listeners for the background, button and close control, and the
 * e-commerce marks. Callers fill a page through these setters and reach the page's view through
 * getView.
 */
package com.vivo.ad.video.video;

import android.graphics.Bitmap;
import android.view.View;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;

import java.io.File;

/** A full-screen end page of a video ad (portrait or landscape): the ad's app card over its preview image. */
public interface IFullEndView {
    void setAdTag(String url, String title, String link);

    void setAppElement(ADItemData ad, boolean isClickable, String adTag);

    void setAppSize(long appSize);

    void setBg(Bitmap bitmap);

    void setBgClick(OnADWidgetItemClickListener onViewClickListener);

    void setBtnClick(OnADWidgetItemClickListener onADWidgetItemClickListener);

    void setBtnText(ADItemData adItemData);

    void setCloseClick(View.OnClickListener onClickListener);

    void setDesc(String desc);

    void setDownloadCount(String downloadCount);

    void setIcon(Bitmap bitmap);

    void setIconGif(byte[] bytes, File file);

    void setScore(float score);

    void setScoreState(boolean isGone);

    void setTitle(String title);

    void setVideoEndViewECommerce(ADItemData adItemData, String adTag);

    View getView();
}
