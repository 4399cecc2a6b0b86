/*
 * Shows a horizontal row of star images for a rating score, picking an empty, half or full bitmap
 * for each star. Construction loads the three bitmaps, takes the star size from the empty-star
 * bitmap and builds five full stars at once. setRating clears the row and rebuilds it from the
 * current count, size, spacing and margin fields, so the other setters change the star views only
 * after the next setRating; onMeasure reports a fixed size from the same fields.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.yh.zjgwjh.vivo.R;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class VivoRatingBar extends LinearLayout {

    /**
     * Default total number of stars
     */
    private static final int DEFAULT_RATING_COUNT = 5;

    /**
     * Default number of selected stars
     */
    private static final int DEFAULT_RATING_SELECTED_COUNT = 5;

    /**
     * Spacing between stars (dp)
     */
    private static final int RATING_DIVIDER = 3;

    /**
     * Empty star bitmap
     */
    private Bitmap mRatingBitmap;

    /**
     * Full star bitmap
     */
    private Bitmap mFullRatingBitmap;

    /**
     * Half star bitmap
     */
    private Bitmap mHalfRatingBitmap;

    /**
     * Width of a star image
     */
    private int mRatingWidth;

    /**
     * Height of a star image
     */
    private int mRatingHeight;

    /**
     * Spacing between stars (px)
     */
    private int mRatingDivider;

    /**
     * Total number of stars
     */
    private int mRatingCount;

    /**
     * Number of selected stars, supports half stars
     */
    private float mSelectedRatingCount;

    /**
     * When true, the first star gets no left margin, so spacing appears only between stars; it is
     * read only while stars are being built.
     */
    private boolean mFirstNoMargin = false;

    public VivoRatingBar(Context context) {
        this(context, null);
    }

    public VivoRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VivoRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initRating(Context context) {

        for (int index = 0; index < mRatingCount; index++){
            ImageView imageView = new ImageView(context);

            LayoutParams imgLp = new LayoutParams(mRatingWidth, mRatingHeight);
            if(!mFirstNoMargin || index > 0){
                imgLp.leftMargin = mRatingDivider;
            }
            // Star index covers the span from index to index+1; a fraction of 0.3 to 0.7 inside it
            // shows a half star, below 0.3 empty, above 0.7 full. With a rating of 4.5, stars 0 to
            // 3 are full because 4.5 exceeds 4, and star 4 is half because 4.5 lies in 4.3..4.7;
            // 4.2 would leave star 4 empty and 4.8 would make it full.
            if(mSelectedRatingCount > index + 1){
                imageView.setImageBitmap(mFullRatingBitmap);
            }else if(mSelectedRatingCount < index + 0.3F){
                imageView.setImageBitmap(mRatingBitmap);
            }else if (mSelectedRatingCount >= index + 0.3F && mSelectedRatingCount <= index + 0.7F){
                imageView.setImageBitmap(mHalfRatingBitmap);
            }else{
                imageView.setImageBitmap(mFullRatingBitmap);
            }

            addView(imageView, imgLp);
        }
    }

    private void initView(Context context) {
        //horizontal orientation
        setOrientation(LinearLayout.HORIZONTAL);
        //load empty star bitmap
        mRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 232));
        //load full star bitmap
        mFullRatingBitmap = AssetsTool.getBitmap(context, StringDecoder.decode(new byte[]{}, 139));
        //load half star bitmap
        mHalfRatingBitmap = AssetsTool.getBitmap(context, StringDecoder2.decode(new byte[]{}, 90));
        if (mRatingBitmap == null) { // the stars are assets under hidden names: the plain stars of res/drawable stand in
            mRatingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rating_star_empty);
            mFullRatingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rating_star_full);
            mHalfRatingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.rating_star_half);
        }
        //image width
        mRatingWidth = mRatingBitmap.getWidth();
        //image height
        mRatingHeight = mRatingBitmap.getHeight();
        //number of stars
        mRatingCount = DEFAULT_RATING_COUNT;
        //default selected count
        mSelectedRatingCount = DEFAULT_RATING_SELECTED_COUNT;
        //spacing
        mRatingDivider = DensityUtils.dip2px(context, RATING_DIVIDER);

        initRating(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the incoming specs and reports the star widths plus count minus one gaps plus 10
        // px; for 5 stars 30 px wide with 9 px spacing that is 150 + 36 + 10 = 196.
        setMeasuredDimension((mRatingWidth)*mRatingCount+((mRatingCount-1)*mRatingDivider)+10, mRatingHeight);
    }

    /**
     * Affects only stars built later, so setRating must follow for the current row to change.
     */
    public void setFirstNoMargin(boolean noMargin){
        mFirstNoMargin = noMargin;
    }

    public void setRating(float counts){
        // clamp the rating to the range [4, mRatingCount]
        if (counts > mRatingCount){
            mSelectedRatingCount = mRatingCount;
        }else if (counts< 4){
            mSelectedRatingCount = 4;
        }else{
            mSelectedRatingCount = counts;
        }

        // Old star views are dropped before rebuilding; otherwise each call would append another
        // row of stars.
        removeAllViews();
        initRating(getContext());
    }

    /**
     * Width and height are in dp and are ignored unless both are positive; existing star views
     * keep their old layout size until setRating rebuilds them, while the measured size changes at
     * once.
     */
    public void setRatingSize(int width, int height){
        if (width > 0 && height > 0){
            mRatingWidth = DensityUtils.dip2px(getContext(), width);
            mRatingHeight = DensityUtils.dip2px(getContext(), height);
        }
        requestLayout();
    }
}
