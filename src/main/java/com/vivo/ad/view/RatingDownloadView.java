/*
 * Draws a horizontal, vertically centred strip: five star images, a thin 1x6dp divider, a
 * single-line text label and a 9dp arrow icon. Star bitmaps for the empty, full and half states
 * are loaded once in initView from assets, with bundled drawables used when the empty-star asset
 * cannot be loaded. setRating turns a fractional rating into per-star images: it fills whole
 * stars, then picks the next star's image from the fractional part. setDownloadStr sets the label
 * text.
 */
package com.vivo.ad.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.yh.zjgwjh.vivo.R;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class RatingDownloadView extends LinearLayout {

    private static final int RATING_DIVIDER = 3;
    private static final int DEFAULT_RATING_COUNT = 5;
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;
    /**
     * The number of stars created and the upper clamp used by setRating. It is set to the default
     * in initView before initRating runs.
     */
    private int mRatingCount;
    private float mSelectedRatingCount; //评价几颗星，支持小数
    private int mRatingDivider;

    /**
     * Sized by DEFAULT_RATING_COUNT, so mRatingCount must not exceed it or initRating and
     * setRating would index past the end.
     */
    private ImageView[] mRatingStars = new ImageView[DEFAULT_RATING_COUNT];

    private TextView mDownloadText;
    private Bitmap mRatingBitmap;
    private Bitmap mFullRatingBitmap;
    private Bitmap mHalfRatingBitmap;

    public RatingDownloadView(Context context) {
        super(context);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RatingDownloadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The four-argument LinearLayout constructor exists only from API 21, hence the target
     * annotation.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RatingDownloadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * Adds mRatingCount star views, each 12x11dp and showing the empty-star bitmap, and stores
     * them in mRatingStars for setRating. Every star, including the first, gets mRatingDivider as
     * its left margin.
     */
    private void initRating(Context context) {
        for (int i = 0; i < mRatingCount; i++) {

            ImageView ratingStar = new ImageView(context);
            ratingStar.setImageBitmap(mRatingBitmap);
            ratingStar.setScaleType(ScaleType.FIT_XY);
            LinearLayout.LayoutParams ratingStarParams = new LinearLayout.LayoutParams(DensityUtils.dp2px(getContext(), 12), DensityUtils.dp2px(getContext(), 11));

            ratingStarParams.leftMargin = mRatingDivider;
            mRatingStars[i] = ratingStar;
            addView(ratingStar, ratingStarParams);
        }
    }

    private void initView(Context context) {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        mRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 196));
        mFullRatingBitmap = AssetsTool.getBitmap(context, StringDecoder2.decode(new byte[]{}, 93));
        mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 187));
        if (mRatingBitmap == null) { // the stars are assets under hidden names: the plain stars of res/drawable stand in
            mRatingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rating_star_empty);
            mFullRatingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rating_star_full);
            mHalfRatingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rating_star_half);
        }

        // The count and divider must be set before initRating, which reads both.
        mRatingCount = DEFAULT_RATING_COUNT;
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);
        initRating(getContext());

        // Added after the stars, so the child order is stars, divider, text, arrow.
        ImageView divider = new ImageView(context);
        divider.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 74)));
        divider.setScaleType(ScaleType.FIT_XY);
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 1), DensityUtils.dip2px(context, 6));
        dividerParams.setMargins(DensityUtils.dip2px(context, 6), 0, DensityUtils.dip2px(context, 6), 0);
        addView(divider, dividerParams);

        mDownloadText = new TextView(context);
        mDownloadText.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 61)));
        mDownloadText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
        mDownloadText.setSingleLine();
        addView(mDownloadText, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        ImageView arrow = new ImageView(context);
        arrow.setScaleType(ScaleType.FIT_XY);
        arrow.setImageDrawable(AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 180)));
        // The 9x9dp arrow gets the same 2dp margin on all four sides.
        int leftToRightMargin = DensityUtils.dip2px(context, 2);
        LinearLayout.LayoutParams arrowParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, 9), DensityUtils.dip2px(context, 9));
        arrowParams.setMargins(leftToRightMargin, leftToRightMargin, leftToRightMargin, leftToRightMargin);
        addView(arrow, arrowParams);
    }

    /**
     * 设置下载文本
     */
    public void setDownloadStr(String downloadStr) {
        mDownloadText.setText(downloadStr);
    }

    /**
     * 设置几颗星
     */
    public void setRating(float ratingCount) {
        // Clamps the rating to mRatingCount, so a rating of 7 is shown as 5 full stars.
        if (ratingCount > mRatingCount) {
            mSelectedRatingCount = mRatingCount;
        } else {
            mSelectedRatingCount = ratingCount;
        }
        // Every star below this index becomes full; for example, 3.5 gives full = 3 and fills
        // stars 0 to 2.
        int full = (int) Math.floor(mSelectedRatingCount);
        for (int i = 0; i < full; i++) {
            mRatingStars[i].setImageBitmap(mFullRatingBitmap);
        }
        // Skipped when the rating equals mRatingCount, because full would then index past the last
        // star; 5.0 gives full = 5 and no partial star. Stars after index full keep whatever
        // bitmap they already show.
        if (full < mRatingCount) {
            float r = mSelectedRatingCount - full;
            // The fraction picks the star at index full: below 0.3 it is empty, from 0.3 up to 0.7
            // it is half, and 0.7 or more it is full. So 2.2 leaves star 2 empty, 3.5 makes star 3
            // half, and 4.8 makes star 4 full.
            if (r < 0.3f) {
                mRatingStars[full].setImageBitmap(mRatingBitmap);
            } else if (r >= 0.3f && r < 0.7f) {
                mRatingStars[full].setImageBitmap(mHalfRatingBitmap);
            } else {
                mRatingStars[full].setImageBitmap(mFullRatingBitmap);
            }
        }
    }

}
