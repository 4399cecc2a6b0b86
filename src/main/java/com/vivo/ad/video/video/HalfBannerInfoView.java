/*
 * Builds a centred, vertical app-info card entirely in code: icon, single-line title, description
 * of up to two lines, a middle text that starts hidden, and a horizontal row with rating, divider,
 * download count, divider and app size. All children are created once by the constructor through
 * initView, so every public method only changes the content or visibility of views that already
 * exist. Sizes are dp constants converted to pixels with DensityUtils.dip2px at construction.
 * showRewardText swaps the description for the middle text, while setLlScoreState and
 * hideSixElement hide the score row.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.BannerGifView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class HalfBannerInfoView extends LinearLayout {
    private static final String TAG = HalfBannerInfoView.class.getSimpleName();
    private static final String TITLE_TEXT_COLOR = StringDecoder2.decode(new byte[]{}, 128);
    private static final int TITLE_TEXT_SIZE = 22;
    private static final String DESC_TEXT_COLOR = StringDecoder.decode(new byte[]{}, 96);
    private static final int DESC_TEXT_SIZE = 15;

    private static final String DOWNLOAD_TEXT_COLOR = StringDecoder2.decode(new byte[]{}, 213);
    private static final int DOWNLOAD_TEXT_SIZE = 15;

    private static final String INSTALL_TEXT_COLOR = StringDecoder.decode(new byte[]{}, 30);
    private static final int INSTALL_TEXT_SIZE = 16;
    private static final String INSTALL_BG_COLOR = StringDecoder.decode(new byte[]{}, 25);
    private static final int INSTALL_WIDTH = 200;
    private static final int BG_RADIUS = 16;
    private static final int ICON_WIDTH = 60;
    private static final int ICON_HEIGHT = 60;
    private static final int ICON_RADIUS = 16;
    private static final int TITLE_TOP = 17;
    private static final int SCORE_TOP = 10;
    private static final int DESC_TOP = 10;
    private static final int INSTALL_TOP = 20;
    private static final int INSTALL_HEIGHT = 41;

    private static final int INSTALL_BG_CORNER_RADIUS = 18;
    private static final int DIVIDER_HEIGHT = 8;
    private static final int DIVIDER_WIDTH = 1;
    private static final int DIVIDER_LEFT = 8;
    private static final int DIVIER_RIGHT = 8;
    private LinearLayout.LayoutParams mTitleLayoutParams;

    private static final int VIEW_PADDING = 34;

    private TextView mMiddleText;

    /** 图标 */
    private BannerGifView mIvIcon;
    /** 标题 */
    private TextView mTvTitle;
    /** 描述 */
    private TextView mTvDesc;
    /** 评分 */
    private VivoRatingBar mRatingBar;
    /** 下载量 */
    private TextView mTvDownloadCount;
    /** 大小 */
    private TextView mTvAppSize;
    /** 打分、大小布局 */
    private LinearLayout mLlScore;
    /** 分割线 */
    private View mViewDivider;

    /**
     * Assigned in initView and kept as fields; beyond wrap-content, only their top margins are
     * set, except the button params, which get a fixed INSTALL_WIDTH by INSTALL_HEIGHT dp size.
     */
    private LinearLayout.LayoutParams mDescLayoutParams;
    private LinearLayout.LayoutParams mScoreLayoutParams;
    private LinearLayout.LayoutParams mBtnLayoutParams;

    public HalfBannerInfoView(Context context) {
        this(context, null);
    }

    public HalfBannerInfoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so every instance builds its children straight
     * away; attrs reach only the parent constructor and are not read by this view.
     */
    public HalfBannerInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The middle text starts as GONE, so it takes no space until showRewardText shows it. Because
     * addView appends, calling this after the description and before the score row puts the middle
     * text directly under the description.
     */
    private void initMiddleText() {
        mMiddleText = new TextView(getContext());
        LinearLayout.LayoutParams midParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        midParams.gravity = Gravity.CENTER;
        midParams.topMargin = DensityUtils.dip2px(getContext(), 10);
        mMiddleText.setLayoutParams(midParams);
        mMiddleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mMiddleText.setLines(1);
        mMiddleText.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleText.setTypeface(Typeface.DEFAULT_BOLD);
        mMiddleText.setPadding(DensityUtils.dip2px(getContext(), 10), 0, DensityUtils.dip2px(getContext(), 10), 0);
        mMiddleText.setVisibility(GONE);
        // midParams is the same object already set on the view, so its centre gravity and 10 dp
        // top margin still apply.
        addView(mMiddleText, midParams);
    }

    private void initView(Context context) {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER);
        // The icon gets a 16 dp corner radius and a fixed 60 by 60 dp size, both converted to
        // pixels here.
        mIvIcon = new BannerGifView(context, DensityUtils.dip2px(context, ICON_RADIUS));
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(DensityUtils.dip2px(context, ICON_WIDTH), DensityUtils.dip2px(context, ICON_HEIGHT));
        mIvIcon.setLayoutParams(iconParams);

        mTvTitle = new TextView(context);
        mTitleLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mTitleLayoutParams.topMargin = DensityUtils.dip2px(context, TITLE_TOP);
        mTvTitle.setLayoutParams(mTitleLayoutParams);
        // Caps the title at 181 dp (160 + 21); with single-line mode and end ellipsis, longer
        // titles are cut with an ellipsis instead of wrapping.
        mTvTitle.setMaxWidth(DensityUtils.dip2px(context, 160 + 21));
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setSingleLine();
        mTvTitle.setIncludeFontPadding(false);
        mTvTitle.setTypeface(Typeface.create(StringDecoder.decode(new byte[]{}, 226), Typeface.NORMAL));
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, TITLE_TEXT_SIZE);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 2)));
        mTvDesc = new TextView(context);

        mDescLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mDescLayoutParams.topMargin = DensityUtils.dip2px(context, DESC_TOP);
        mTvDesc.setLayoutParams(mDescLayoutParams);
        // The size is passed in pixels already converted from 15 dp, so COMPLEX_UNIT_PX must stay
        // paired with the dip2px call or the text would be scaled twice.
        mTvDesc.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DESC_TEXT_SIZE));
        mTvDesc.setMaxLines(2);
        mTvDesc.setMaxWidth(DensityUtils.dip2px(context, 260));
        // Alpha 0.7 dims the whole description view on top of its text colour.
        mTvDesc.setAlpha(0.7f);
        mTvDesc.setGravity(Gravity.CENTER);
        mTvDesc.setIncludeFontPadding(false);
        mTvDesc.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 41)));

        mLlScore = new LinearLayout(context);
        mLlScore.setOrientation(HORIZONTAL);
        mLlScore.setGravity(Gravity.CENTER_VERTICAL);
        mScoreLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mScoreLayoutParams.topMargin = DensityUtils.dip2px(context, SCORE_TOP);
        mLlScore.setLayoutParams(mScoreLayoutParams);

        mRatingBar = new VivoRatingBar(context);

        // Both dividers share one LayoutParams instance, so each is 1 by 8 dp with 8 dp side
        // margins, and any later change to dividerParams affects both.
        View mViewDivider1 = new View(context);
        View mViewDivider2 = new View(context);
        String textColor = StringDecoder.decode(new byte[]{}, 136);
        LinearLayout.LayoutParams dividerParams = new LayoutParams(DensityUtils.dip2px(context, DIVIDER_WIDTH), DensityUtils.dip2px(context, DIVIDER_HEIGHT));
        dividerParams.leftMargin = DensityUtils.dip2px(context, DIVIDER_LEFT);
        dividerParams.rightMargin = DensityUtils.dip2px(context, DIVIER_RIGHT);
        mViewDivider1.setLayoutParams(dividerParams);
        mViewDivider1.setBackgroundColor(Color.parseColor(textColor));
        mViewDivider2.setLayoutParams(dividerParams);
        mViewDivider2.setBackgroundColor(Color.parseColor(textColor));

        mTvDownloadCount = new TextView(context);
        mTvDownloadCount.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvDownloadCount.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 189)));
        // If the asset is missing, the count is shown without an icon. setCompoundDrawables draws
        // with the drawable's own bounds, so setBounds must run first; here both sides come from
        // the drawable's minimum width and intrinsic height passed through dip2px.
        Drawable drawable = AssetsTool.getDrawable(context, StringDecoder.decode(new byte[]{}, 189));
        if (drawable != null) {
            drawable.setBounds(0, 0, DensityUtils.dip2px(context, drawable.getMinimumWidth()), DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            mTvDownloadCount.setCompoundDrawables(null, null, drawable, null);
            mTvDownloadCount.setCompoundDrawablePadding(DensityUtils.dip2px(context, 4));
        }

        mTvAppSize = new TextView(context);
        mTvAppSize.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtils.dip2px(context, DOWNLOAD_TEXT_SIZE));
        mTvAppSize.setTextColor(Color.parseColor(StringDecoder2.decode(new byte[]{}, 105)));

        // Row order is rating, divider, download count, divider, size; each divider separates its
        // two neighbours only because of this order.
        mLlScore.addView(mRatingBar);
        mLlScore.addView(mViewDivider1);
        mLlScore.addView(mTvDownloadCount);
        mLlScore.addView(mViewDivider2);
        mLlScore.addView(mTvAppSize);

        mBtnLayoutParams = new LayoutParams(DensityUtils.dip2px(context, INSTALL_WIDTH), DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mBtnLayoutParams.topMargin = DensityUtils.dip2px(context, INSTALL_TOP);

        // The order of these calls sets the vertical order: icon, title, description, middle text,
        // then score row.
        this.addView(mIvIcon);
        this.addView(mTvTitle);
        this.addView(mTvDesc);
        initMiddleText();
        this.addView(mLlScore);
    }

    /**
     * Returns the live view, so callers can restyle it directly.
     */
    public TextView getDescView() {
        return mTvDesc;
    }
    public TextView getTvTitle(){return mTvTitle;}

    /** 隐藏评分、下载量、大小布局 */
    public void hideSixElement() {
        mLlScore.setVisibility(View.INVISIBLE);
    }

    /**
     * Integer division truncates to whole kilobytes before the decoded suffix is appended; for
     * example 1,500,000 bytes gives 1464, and anything under 1024 bytes gives 0. Any exception is
     * swallowed, leaving the previous label in place.
     */
    public void setAppSize(long fileSize) {
        try {
            long fileSizeKB = fileSize / 1024;
            mTvAppSize.setText(fileSizeKB + StringDecoder2.decode(new byte[]{}, 188));
        } catch (Exception e) {
            // ignore
        }
    }

    public void setDesc(String desc) {
        mTvDesc.setText(desc);
    }

    public void setDownloadCount(String count) {
        mTvDownloadCount.setText(count);
    }

    public void setIcon(Bitmap bitmap) {
        mIvIcon.setImageBitmap(bitmap);
    }

    /**
     * Wraps the caller's listener in one that forwards the view and Analysis unchanged; a null
     * listener leaves the icon's current click handling as it is.
     */
    public void setIconClick(final OnADWidgetItemClickListener onViewClickListener) {
        if (onViewClickListener != null && mIvIcon != null) {
            mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
                @Override
                public void onClick(View view, Analysis analysis) {
                    onViewClickListener.onClick(view,analysis);
                }
            });
        }
    }

    /**
     * Passes the raw bytes and file straight to the icon view, which does the decoding and
     * display.
     */
    public void setIconGif(byte[] gif, File gifFile) {
        mIvIcon.decode(gif, gifFile);
    }

    /**
     * false uses INVISIBLE, the same as hideSixElement, so hiding never collapses the row's space.
     */
    public void setLlScoreState(boolean state) {
        if (state) {
            mLlScore.setVisibility(View.VISIBLE);
        } else {
            mLlScore.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The value goes unchanged to the rating bar, which decides how fractional or out-of-range
     * scores are drawn.
     */
    public void setScore(float score) {
        mRatingBar.setRating(score);
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    /**
     * The middle text takes the description's place: the description becomes GONE, and nothing in
     * this class makes it visible again, because setDesc only changes its text.
     */
    public void showRewardText(SpannableStringBuilder s) {
        mMiddleText.setText(s);
        mMiddleText.setVisibility(VISIBLE);
        mTvDesc.setVisibility(GONE);
    }
}
