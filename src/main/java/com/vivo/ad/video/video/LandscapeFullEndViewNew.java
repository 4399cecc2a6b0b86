/*
 * Builds the end-of-video screen for landscape full-screen ads as a RelativeLayout whose children
 * are all created once in the constructor. The children are stacked in this order: a stretched
 * background image, a 40% dim layer, a centered VideoEndViewPortrait panel (title, description,
 * score, download count, install button), a top-right close icon, a top-left ad tag, and a
 * bottom-aligned EndingElementView. The IFullEndView setters later push ad data into those
 * children, mostly by forwarding to the centered panel. onTouchEvent saves the coordinates of each
 * finger-up, and the click listener installed by setBgClick reports them with the click.
 */
package com.vivo.ad.video.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.view.ADTagView;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S3View;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.EndingElementView;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 横版视频全屏结束页
 */
public class LandscapeFullEndViewNew extends RelativeLayout implements IFullEndView ,S3View {
    /**
     * The star size goes to setStarSize without passing through dip2px, unlike the paddings,
     * offsets and install-button size below.
     */
    private static final int STAR_WIDTH = 13;
    private static final int STAR_HEIGHT = 14;

    /**
     * Both values are dp and are converted with dip2px: the 313 dp panel keeps 34 dp of padding on
     * each side, leaving 313 - 2 * 34 = 245 dp for its content.
     */
    private static final int PADDING = 34;
    private static final int VIDEO_VIEW_WIDTH = 313;

    private static final int INSTALL_WIDTH = 167;
    private static final int INSTALL_HEIGHT = 33;

    /**
     * These text sizes are handed to the panel's text-size setters as plain numbers, without
     * dip2px.
     */
    private static final int TITLE_TEXT_SIZE = 20;
    private static final int DESC_TEXT_SIZE = 14;
    private static final int DOWNLOAD_TEXT_SIZE = 13;

    /**
     * Of these offsets, TITLE_TOP is the only one given to the panel without dip2px; DESC_TOP,
     * SCORE_TOP and INSTALL_TOP are converted first.
     */
    private static final int TITLE_TOP = 18;
    private static final int DESC_TOP = 4;
    private static final int SCORE_TOP = 26;
    private static final int INSTALL_TOP = 15;
    private static final int CLOSE_MARGIN = 21;

    private static final int AD_TAG_MARGIN = 24;
    private static final int AD_TAG_MARGIN_TOP = 29;
    private static final String AD_TAG_BG_COLOR = null;
    private static final String TITLE_TEXT_COLOR = null;
    private static final String DESC_TEXT_COLOR = null;
    private static final String DOWNLOAD_TEXT_COLOR = null;

    /**
     * The full-bleed background uses FIT_XY, so the bitmap is stretched to the view's exact size
     * and its aspect ratio is not kept.
     */
    private ImageView mIvBg;
    private VideoEndViewPortrait mVideoEndView;

    private ImageView mCloseView;

    /**
     * These hold the coordinates of the most recent ACTION_UP, relative to this view (x, y) and to
     * the screen (rawX, rawY). They stay 0 until the first finger-up, and the setBgClick listener
     * reads them.
     */
    private int x;
    private int y;
    private int rawX;
    private int rawY;

    private String primaryKey = StringDecoder2.decode(new byte[]{}, 248);

    private String secondaryKey = StringDecoder2.decode(new byte[]{}, 74);

    private String tertiaryKey = StringDecoder2.decode(new byte[]{}, 245);

    private EndingElementView endingElementView;
    private ADTagView adTagView;

    public LandscapeFullEndViewNew(Context context) {
        this(context, null);
    }

    public LandscapeFullEndViewNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LandscapeFullEndViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The addView calls at the end set the drawing order, since later children draw above earlier
     * ones. The dim layer therefore darkens only the background image, and the panel, close icon,
     * tag and ending element stay above it.
     */
    private void initView(Context context) {
        mIvBg = new ImageView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mIvBg.setLayoutParams(params);
        mIvBg.setScaleType(ImageView.ScaleType.FIT_XY);
        mVideoEndView = new VideoEndViewPortrait(context);
        mVideoEndView.setTitleTextSize(TITLE_TEXT_SIZE);
        mVideoEndView.setTitleTextColor(StringDecoder2.decode(new byte[]{}, 237));
        mVideoEndView.setTitleTop(TITLE_TOP);
        mVideoEndView.setDescTextSize(DESC_TEXT_SIZE);
        mVideoEndView.setDescTextColor(StringDecoder.decode(new byte[]{}, 131));
        mVideoEndView.setDescTop(DensityUtils.dip2px(context, DESC_TOP));
        mVideoEndView.setDownloadCountTextSize(DOWNLOAD_TEXT_SIZE);
        mVideoEndView.setDownloadTextColor(StringDecoder2.decode(new byte[]{}, 41));
        mVideoEndView.setAppSizeTextColor(StringDecoder2.decode(new byte[]{}, 37));

        // The download icon is loaded from assets, and its bounds are scaled with dip2px from the
        // drawable's minimum width and intrinsic height. When the asset cannot be loaded, the
        // drawable is null and the panel's icon is left unset.
        Drawable drawable = AssetsTool.getDrawable(context ,StringDecoder.decode(new byte[]{}, 168));
        if (drawable != null) {
            drawable.setBounds(0, 0,
                    DensityUtils.dip2px(context, drawable.getMinimumWidth()),
                    DensityUtils.dip2px(context, drawable.getIntrinsicHeight()));
            mVideoEndView.setDownloadIcon(drawable);
        }

        mVideoEndView.setStarSize(STAR_WIDTH,
                STAR_HEIGHT);
        mVideoEndView.setScoreTop(DensityUtils.dip2px(context, SCORE_TOP));
        mVideoEndView.setInstallTop(DensityUtils.dip2px(context, INSTALL_TOP));
        mVideoEndView.setInstallSize(
                DensityUtils.dip2px(context, INSTALL_WIDTH),
                DensityUtils.dip2px(context, INSTALL_HEIGHT));
        mVideoEndView.setPadding(
            DensityUtils.dip2px(context, PADDING),
                0,
                DensityUtils.dip2px(context, PADDING),
                0);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(
                DensityUtils.dip2px(context, VIDEO_VIEW_WIDTH),
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The panel is a fixed 313 dp wide and as tall as the parent, and CENTER_IN_PARENT places
        // it in the middle of the landscape screen.
        params1.addRule(CENTER_IN_PARENT);
        mVideoEndView.setLayoutParams(params1);

        mCloseView = new ImageView(getContext());
        // The close icon is drawn as the ImageView's background rather than its image. If the
        // asset returns null, setBackground(null) leaves the button invisible but still clickable.
        Drawable close = AssetsTool.getDrawable(context ,StringDecoder2.decode(new byte[]{}, 205));
        mCloseView.setBackground(close);
        // The close target is a 40 dp square, inset 21 dp from the top and right edges.
        int closeSize = DensityUtils.dip2px(context, 40);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(closeSize, closeSize);
        params2.addRule(ALIGN_PARENT_RIGHT);
        params2.addRule(ALIGN_PARENT_TOP);
        params2.rightMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        params2.topMargin = DensityUtils.dip2px(context, CLOSE_MARGIN);
        mCloseView.setLayoutParams(params2);

        adTagView = new ADTagView(getContext());
        int adTagPadding = DensityUtils.dip2px(context, 4);
        adTagView.setPadding(adTagPadding, 0, adTagPadding, 0);
        // The radii array holds an x and y radius for each of the four corners, so all eight
        // entries set to adTagPadding round every corner by the same 4 dp already used as
        // horizontal padding.
        adTagView.setTagBackground(Color.parseColor(StringDecoder.decode(new byte[]{}, 80)),
                new float[]{adTagPadding, adTagPadding, adTagPadding, adTagPadding, adTagPadding
                        , adTagPadding, adTagPadding, adTagPadding});
        adTagView.setTextStyle(12, Color.WHITE);
        RelativeLayout.LayoutParams adTagRl = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        adTagRl.addRule(ALIGN_PARENT_TOP);
        adTagRl.addRule(ALIGN_PARENT_LEFT);
        adTagRl.leftMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN);
        adTagRl.topMargin = DensityUtils.dip2px(getContext(), AD_TAG_MARGIN_TOP);
        adTagView.setLayoutParams(adTagRl);

        // The dim layer is a full-size view at alpha 0.4, added right after the background so that
        // it dims only the image.
        View dim = new View(context);
        dim.setLayoutParams(new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        dim.setAlpha(0.4f);
        dim.setBackgroundColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 70)));

        endingElementView = new EndingElementView(getContext());
        RelativeLayout.LayoutParams endingLayout = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The ending element spans the width minus 23 dp on each side and sits 23 dp above the
        // bottom. Its params are passed to addView at the end rather than set on the view.
        int margin = DensityUtils.dip2px(getContext(), 23);
        endingLayout.leftMargin = margin;
        endingLayout.rightMargin = margin;
        endingLayout.bottomMargin = margin;
        endingLayout.addRule(ALIGN_PARENT_BOTTOM);
        endingLayout.addRule(CENTER_HORIZONTAL);
        addView(mIvBg);
        addView(dim);
        addView(mVideoEndView);
        addView(mCloseView);
        addView(adTagView);
        addView(endingElementView, endingLayout);
    }

    /**
     * The coordinates are stored before super.onTouchEvent runs. The framework fires the click on
     * ACTION_UP inside that call, so the setBgClick listener sees this tap's position rather than
     * the previous one.
     */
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
        // The tag image is taken from MaterialHelper by url and passed to the tag view along with
        // the title and link.
        adTagView.setNewTagData(MaterialHelper.from().getBitmap(url)
                , title, link, false);

    }

    @Override
    public void setAppElement(ADItemData ad, boolean isClickable, String adTag) {
        // The guard makes the call do nothing if the ending element field is ever null; initView
        // always sets it.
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
        // Android cannot draw a recycled bitmap, so a null or recycled bitmap is replaced by a
        // black background instead of being set as the image.
        if (bitmap != null && !bitmap.isRecycled()) {
            mIvBg.setImageBitmap(bitmap);
        } else {
            mIvBg.setBackgroundColor(Color.BLACK);
        }

    }

    @Override
    public void setBgClick(OnADWidgetItemClickListener onViewClickListener) {
        // The whole root view becomes clickable. When a listener is present, Analysis starts as a
        // plain instance and is replaced by defaultInit, built from the stored touch coordinates
        // plus area and store data from NativeManager. Any Throwable in that chain keeps the plain
        // instance, so the click is still reported. The same listener is also wired to the panel's
        // icon.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onViewClickListener != null) {
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit(rawX, rawY, x, y, false, Constants.TriggerAction.CLICK).
                                setArea(NativeManager.from().getArea(view)).
                                setStoreParam(NativeManager.from().handlerJump(view));
                    } catch (Throwable throwable) { }
                    onViewClickListener.onClick(view, analysis);
                }
            }
        });

        if (mVideoEndView != null) {
            mVideoEndView.setIconClick(onViewClickListener);
        }
    }

    @Override
    public void setBtnClick(OnADWidgetItemClickListener onADWidgetItemClickListener) {
        // The install-button listener goes straight to the panel and is separate from the
        // background listener.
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
        // The panel receives false here, while the portrait screen passes true for the same call.
        mVideoEndView.setVideoEndViewECommerce(adItemData, adTag, false);
    }

    /**
     * Returns this layout itself, so callers add the view directly to their hierarchy.
     */
    @Override
    public View getView() {
        return this;
    }
}
