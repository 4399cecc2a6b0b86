/*
 * Lays out the app card of a video ad's end page as one vertical, centred column: icon, title,
 * description, a row with rating, download count and size, then the install button. The
 * constructor builds all the children with fixed dp sizes. The layout setters then tune text sizes
 * (dp) and top margins (px) for the hosting page, and the data setters fill in one ad. Clicks on
 * the icon and on the button go to OnADWidgetItemClickListener instances that the caller sets.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.AdInstallView;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

/** The app card of a video ad's end page: icon, title, description, score / downloads / size, install button. */
public class VideoEndView extends LinearLayout {
    /**
     * These are the icon side, the icon corner radius and the left gap in the score row, all in dp
     * and converted with DensityUtils.dip2px where they are used.
     */
    private static final int ICON_SIZE = 72;
    private static final int ICON_RADIUS = 16;
    private static final int DIVIDER_MARGIN = 8;

    public final BannerGifView mIvIcon;
    public final TextView mTvTitle;
    public final TextView mTvDesc;
    public final LinearLayout mLlScore;
    public final VivoRatingBar mRatingBar;
    public final TextView mTvDownloadCount;
    public final TextView mTvAppSize;
    public final AdInstallView mInstallView;

    public VideoEndView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);

        mIvIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        int iconSize = DensityUtils.dip2px(context, ICON_SIZE);
        LayoutParams iconParams = new LayoutParams(iconSize, iconSize);
        iconParams.topMargin = DensityUtils.dip2px(context, 24);
        addView(mIvIcon, iconParams);

        mTvTitle = new TextView(context);
        mTvTitle.setSingleLine();
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(Color.BLACK);
        addView(mTvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mTvDesc = new TextView(context);
        mTvDesc.setMaxLines(2);
        mTvDesc.setGravity(Gravity.CENTER);
        mTvDesc.setTextColor(Color.DKGRAY);
        addView(mTvDesc, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mLlScore = new LinearLayout(context);
        mLlScore.setOrientation(HORIZONTAL);
        mLlScore.setGravity(Gravity.CENTER_VERTICAL);
        mRatingBar = new VivoRatingBar(context);
        mTvDownloadCount = new TextView(context);
        mTvDownloadCount.setTextColor(Color.GRAY);
        mTvAppSize = new TextView(context);
        mTvAppSize.setTextColor(Color.GRAY);
        // One params object serves the download count. The app size gets a copy two lines down, so
        // both views share the gap but not the object, and changing one later doesn't move the
        // other.
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = DensityUtils.dip2px(context, DIVIDER_MARGIN);
        mLlScore.addView(mRatingBar);
        mLlScore.addView(mTvDownloadCount, textParams);
        mLlScore.addView(mTvAppSize, new LayoutParams(textParams));
        addView(mLlScore, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mInstallView = new AdInstallView(context);
        addView(mInstallView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Text sizes here take dp (COMPLEX_UNIT_DIP), so they scale with density but not with the
     * user's font-size setting, unlike sp.
     */
    public void setTitleTextSize(int sizeDp) {
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    /**
     * Writes into the current params without calling setLayoutParams, so the margin is applied at
     * the next layout pass. The title must already be added, which the constructor guarantees.
     */
    public void setTitleTop(int topPx) {
        ((LayoutParams) mTvTitle.getLayoutParams()).topMargin = topPx;
    }

    public void setDescTextSize(int sizeDp) {
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    public void setDescTop(int topPx) {
        ((LayoutParams) mTvDesc.getLayoutParams()).topMargin = topPx;
    }

    public void setScoreTop(int topPx) {
        ((LayoutParams) mLlScore.getLayoutParams()).topMargin = topPx;
    }

    /**
     * Sets one size for both the download count and the app size, so the two texts in the score
     * row match.
     */
    public void setDownloadCountTextSize(int sizeDp) {
        mTvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }

    /**
     * Unlike the margin setters, this takes dp and converts both sides to pixels for the rating
     * bar.
     */
    public void setStarSize(int widthDp, int heightDp) {
        mRatingBar.setRatingSize(DensityUtils.dip2px(getContext(), widthDp), DensityUtils.dip2px(getContext(), heightDp));
    }

    public void setInstallTop(int topPx) {
        ((LayoutParams) mInstallView.getLayoutParams()).topMargin = topPx;
    }

    /**
     * Calls setLayoutParams after the change, which requests a new layout at once, so this works
     * after the card is shown.
     */
    public void setInstallSize(int widthPx, int heightPx) {
        LayoutParams params = (LayoutParams) mInstallView.getLayoutParams();
        params.width = widthPx;
        params.height = heightPx;
        mInstallView.setLayoutParams(params);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }

    public void setDownloadCount(String count) {
        mTvDownloadCount.setText(count);
    }

    public void setAppSize(long fileSize) {
        // Integer division truncates: 52000 gives "50MB", and any value under 1024 gives "0MB".
        mTvAppSize.setText(fileSize / 1024 + "MB");
    }

    public void setIcon(Bitmap bitmap) {
        mIvIcon.setImageBitmap(bitmap);
    }

    public void setIconGif(byte[] gif, File gifFile) {
        mIvIcon.decode(gif, gifFile);
    }

    public void setIconClick(OnADWidgetItemClickListener listener) {
        mIvIcon.setOnADWidgetClickListener(listener);
    }

    public void setScore(float score) {
        mRatingBar.setRating(score);
    }

    /** Hides (true) or shows the score, download count and size. */
    public void setLlScoreState(boolean isGone) {
        mLlScore.setVisibility(isGone ? View.GONE : View.VISIBLE);
    }

    public void setBtnClick(OnADWidgetItemClickListener listener) {
        mInstallView.setOnAWClickListener(listener);
    }

    public void setBtnText(ADItemData adItemData) {
        mInstallView.setText(adItemData);
    }

    /** The ad's e-commerce marks on the title, the button and the card (rounded at the bottom only on a portrait page). */
    public void setVideoEndViewECommerce(ADItemData adItemData, String adTag, boolean isPortrait) {
        // Reads the title's text at call time, so setTitle has to run first for the mark to get
        // the right title.
        ADECommerceMarkUtils.setECommerceMark(getContext(), adItemData, mTvTitle, mTvTitle.getText().toString(), mInstallView, this,
                isPortrait ? DynamicUtil.HalfType.BOTTOM : DynamicUtil.HalfType.ALL, 1);
    }
}
