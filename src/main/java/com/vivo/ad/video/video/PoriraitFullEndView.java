/*
 * Builds the end-of-video screen for portrait full-screen ads on a white RelativeLayout. A
 * vertical LinearLayout holds a 203 dp cover image and, below it, a VideoEndView panel that fills
 * the rest of the height. Above that layout sit a rounded text close button at the top right and
 * an EndingElementView at the bottom, and setAdTag later adds a feedback badge at the top left.
 * The other setters forward ad data to the panel, and touch coordinates captured on finger-up are
 * reported by the click listener from setBgClick.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.feedback.UnifiedFeedBackView;
import com.vivo.ad.model.ADItemData;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 竖版视频全屏结束页
 */
public class PoriraitFullEndView extends RelativeLayout implements IFullEndView, S3View {
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;
    private static final int AD_TAG_MARGIN = 20;
    private static final int AD_TAG_PADDING = 5;
    private static final String AD_TAG_BG_COLOR = null;
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int DESC_TEXT_SIZE = 14;
    private static final int DOWNLOAD_TEXT_SIZE = 13;
    private static final int TITLE_TOP = 12;
    private static final int DESC_TOP = 4;
    private static final int SCORE_TOP = 27;
    private static final int INSTALL_WIDTH = 167;
    private static final int INSTALL_HEIGHT = 33;
    private static final int INSTALL_TOP = 15;
    private static final int PADDING = 34;
    /**
     * The cover strip is a fixed 203 dp tall, and the panel beneath it takes whatever height
     * remains.
     */
    private static final int BG_HEIGHT = 203;
    private static final int CLOSE_TEXT_SIZE = 18;
    private static final String CLOSE_BG_COLOR = null;
    /**
     * The close button's padding is in dp and converted with dip2px. CLOSE_RADIUS is given to
     * DynamicUtil as a plain number.
     */
    private static final int CLOSE_PADDING_HORIZONAL = 16;
    private static final int CLOSE_PADDING_VERTICAL = 7;
    private static final int CLOSE_RADIUS = 18;
    private static final int CLOSE_MARGIN = 15;
    private LinearLayout mLlVideo;

    private ImageView mIvBg;
    private VideoEndView mVideoEndView;

    private TextView mCloseView;

    /**
     * These hold the coordinates of the latest ACTION_UP, relative to this view and to the screen.
     * They are 0 before any touch and are read by the setBgClick listener.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    private String primaryKey = StringDecoder2.decode(new byte[]{}, 89);

    private String secondaryKey = StringDecoder.decode(new byte[]{}, 233);

    private String tertiaryKey = StringDecoder2.decode(new byte[]{}, 222);

    private EndingElementView endingElementView;
    private UnifiedFeedBackView feedBackView;

    public PoriraitFullEndView(Context context) {
        this(context, null);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PoriraitFullEndView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mLlVideo = new LinearLayout(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mLlVideo.setOrientation(LinearLayout.VERTICAL);
        mLlVideo.setLayoutParams(params);
        // The white root background shows around the content and wherever the cover image has
        // nothing to draw.
        setBackgroundColor(Color.WHITE);
        mIvBg = new ImageView(context);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                DensityUtils.dip2px(context, BG_HEIGHT));
        mIvBg.setLayoutParams(params1);
        // CENTER_CROP fills the whole 203 dp strip and crops the bitmap's overflow instead of
        // stretching it.
        mIvBg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mVideoEndView = new VideoEndView(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTop(DensityUtils.dip2px(context, TITLE_TOP));
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setStarSize(STAR_WIDTH,
                STAR_HEIGHT);
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(
                DensityUtils.dip2px(context, INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mVideoEndView.setPadding(
                DensityUtils.dip2px(context, PADDING),
                0,
                DensityUtils.dip2px(context, PADDING),
                0);

        // A height of 0 with weight 1 makes the LinearLayout give the panel all the vertical space
        // left after the fixed-height cover.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0);
        params2.weight = 1;
        mVideoEndView.setLayoutParams(params2);

        mLlVideo.addView(mIvBg);
        mLlVideo.addView(mVideoEndView);

        mCloseView = new TextView(getContext());
        // The close text size is set explicitly in dip, with white text on the rounded background
        // built below.
        mCloseView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CLOSE_TEXT_SIZE);
        mCloseView.setTextColor(Color.WHITE);
        mCloseView.setText(StringDecoder2.decode(new byte[]{}, 211));
        mCloseView.setPadding(DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_HORIZONAL),
                DensityUtils.dip2px(context, CLOSE_PADDING_VERTICAL));
        // DynamicUtil builds the rounded background from the radius and a color string.
        mCloseView.setBackground(DynamicUtil.getDynamicDrawable(context, CLOSE_RADIUS,
                StringDecoder.decode(new byte[]{}, 251)));
        RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The close button wraps its text and sits 15 dp from the top and right edges.
        params3.addRule(ALIGN_PARENT_RIGHT);
        params3.addRule(ALIGN_PARENT_TOP);
        params3.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        params3.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(params3);

        endingElementView = new EndingElementView(context);
        RelativeLayout.LayoutParams endingLayout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The ending element spans the width minus 23 dp on each side and sits 23 dp above the
        // bottom, drawn above the content layout.
        int margin = DensityUtils.dip2px(getContext(), 23);
        endingLayout.leftMargin = margin;
        endingLayout.rightMargin = margin;
        endingLayout.bottomMargin = margin;
        endingLayout.addRule(ALIGN_PARENT_BOTTOM);
        endingLayout.addRule(CENTER_HORIZONTAL);


        // The close button and ending element are added after the content layout so that they draw
        // over it.
        addView(mLlVideo);
        addView(mCloseView);
        addView(endingElementView, endingLayout);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            x = (int) event.getX();
            y = (int) event.getY();
            rawX = (int) event.getRawX();
            rawY = (int) event.getRawY();

        }

        return super.onTouchEvent(event);
    }

    @Override
    public void setAdTag(String url, String title, String link) {
        // Unlike the landscape screen, the tag here is a feedback view built by showFeedbackLogo.
        showFeedbackLogo(url, title, link);
    }

    /**
     * The guard makes the call do nothing if the ending element field is ever null; initView
     * always sets it.
     */
    @Override
    public void setAppElement(ADItemData ad, boolean isClickable, String adTag) {
        if (endingElementView != null) {
            endingElementView.setDataBg(ad, isClickable, adTag);
        }
    }

    @Override
    public void setAppSize(long appSize) {
        mVideoEndView.setAppSize(appSize);
    }

    @Override
    public void setBg(Bitmap bitmap) {
        // The bitmap is passed straight to the cover view, with no recycled check or black
        // fallback.
        mIvBg.setImageBitmap(bitmap);
    }

    @Override
    public void setBgClick(OnADWidgetItemClickListener onViewClickListener) {
        // Here the Analysis is built before the listener is checked, so it is created even when
        // the listener is null. A Throwable anywhere in the defaultInit chain leaves the plain
        // instance in place, and that is what gets reported.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Analysis analysis = new Analysis();
                try {
                    analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).
                            setArea(NativeManager.from().getArea(view)).
                            setStoreParam(NativeManager.from().handlerJump(view));
                } catch (Throwable throwable) { }
                if (onViewClickListener != null) {
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });

        // The same listener also handles clicks on the panel's icon.
        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onADWidgetItemClickListener) {
        mVideoEndView.setBtnClick(onADWidgetItemClickListener);

    }

    @Override
    public void setBtnText(ADItemData adItemData) {
        mVideoEndView.setBtnText(adItemData);
    }

    @Override
    public void setCloseClick(OnClickListener onClickListener) {
        mCloseView.setOnClickListener(onClickListener);
    }

    @Override
    public void setDesc(String desc) {
        mVideoEndView.setDesc(desc);

    }

    @Override
    public void setDownloadCount(String downloadCount) {
        mVideoEndView.setDownloadCount(downloadCount);
    }

    @Override
    public void setIcon(Bitmap bitmap) {
        mVideoEndView.setIcon(bitmap);

    }

    @Override
    public void setIconGif(byte[] bytes, File file) {
        mVideoEndView.setIconGif(bytes, file);
    }

    @Override
    public void setScore(float score) {
        mVideoEndView.setScore(score);
    }

    @Override
    public void setScoreState(boolean isGone) {
        mVideoEndView.setLlScoreState(isGone);
    }

    @Override
    public void setTitle(String title) {
        mVideoEndView.setTitle(title);
    }

    @Override
    public void setVideoEndViewECommerce(ADItemData adItemData, String adTag) {
        // The panel receives true here, while the landscape screen passes false.
        mVideoEndView.setVideoEndViewECommerce(adItemData, adTag, true);
    }

    /**
     * Each call builds a new UnifiedFeedBackView and adds it to the layout, so calling twice
     * stacks two badges while the field keeps only the latest one. Because it is added after
     * initView's children, the badge draws above them, 20 dp from the top-left corner.
     */
    public void showFeedbackLogo(String url, String title, String link) {
        feedBackView = new UnifiedFeedBackView
                .BuilderNewFeedBack(getContext(), url, title, link)
                .getSimpleView();

        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        rl.addRule(ALIGN_PARENT_TOP);
        rl.addRule(ALIGN_PARENT_LEFT);
        rl.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        rl.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        addView(feedBackView, rl);
    }


    /**
     * Returns this layout itself, so callers can add the screen directly to their view hierarchy.
     */
    @Override
    public View getView() {
        return this;
    }

}
