/*
 * Builds one ad tile that stacks an icon, a one-line title and an action button vertically,
 * centred across, with icon size and button spacing chosen by screen orientation. Clicks on the
 * tile, the icon or the button all reach the single listener set through
 * setOnADWidgetItemClickListener, each tagged with the tile's position. For a click on the tile
 * itself, the Analysis is built from the coordinates that onTouchEvent stores on ACTION_UP, before
 * super.onTouchEvent fires the click. render fills the tile from an ADItemData, loading some icons
 * asynchronously and others from a cache with an asset fallback.
 */
package com.vivo.mobilead.unified.base.view.exitfloat;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.mobilead.marterial.MaterialHelper;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.model.VivoAdError;
import com.vivo.mobilead.nnative.NativeManager;
import com.vivo.mobilead.nnative.viewcallback.S8View;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.unified.base.view.area.AdGifView;
import com.vivo.mobilead.unified.base.view.area.BtnADButton;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.DensityUtils;
import com.vivo.mobilead.util.download.image.VivoImageloader;
import com.vivo.mobilead.util.download.image.model.SimpleImageLoadLoadListener;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ExitFloatItemView extends LinearLayout implements S8View {
    private AdGifView mIvIcon;
    private TextView mTvTitle;
    private BtnADButton mBtnInstall;

    /**
     * Screen-relative coordinates of the most recent ACTION_UP; they stay zero until the first
     * touch-up.
     */
    private float mRawX;
    private float mRawY;

    /**
     * View-relative coordinates of the same ACTION_UP, passed with the raw pair into
     * Analysis.defaultInit.
     */
    private float mX;
    private float mY;
    /**
     * Set only after initView has built the children, which is fine because every listener reads
     * it when the click happens.
     */
    private int mPosition;
    /**
     * Captured once in initView, so a later rotation does not resize an existing tile.
     */
    private boolean isPortrait;

    private OnADWidgetItemClickListener mItemClickListener;
    private String decodedTag = StringDecoder2.decode(new byte[]{}, 114);
    private String decodedLabel = StringDecoder.decode(new byte[]{}, 10);
    private String decodedExtra = StringDecoder.decode(new byte[]{}, 15);

    /**
     * Chains through the two-argument constructor, so the layout is built before the position is
     * stored.
     */
    public ExitFloatItemView(Context context, int position) {
        this(context, null);

        this.mPosition = position;
    }

    private void initView(Context context) {
        isPortrait = DensityUtils.getOrientation(context) == 1;

        this.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // Created before the try so that, if any builder step throws, the listener
                    // still gets a non-null Analysis, only without coordinates, store parameters
                    // or area.
                    Analysis analysis = new Analysis();
                    try {
                        analysis = Analysis.defaultInit((int) mRawX, (int) mRawY, (int) mX, (int) mY, false, Constants.TriggerAction.CLICK)
                                .setPosition(mPosition)
                                .setStoreParam(NativeManager.from().handlerJump(v))
                                .setArea(NativeManager.from().getArea(v));
                    } catch (Throwable ignore) {
                    }
                    mItemClickListener.onClick(v, analysis);
                }
            }
        });
        mIvIcon = new AdGifView(context, DensityUtils.dip2px(context, 13));
        mIvIcon.setScaleType(ImageView.ScaleType.FIT_XY);
        int iconSize;
        if (isPortrait) {
            iconSize = DensityUtils.dip2px(context, 58.3f);
        } else {
            iconSize = DensityUtils.dip2px(context, 48.6f);
        }
        LayoutParams ivLp = new LayoutParams(iconSize, iconSize);
        // The icon supplies its own Analysis, and only the position is stamped onto it before
        // forwarding.
        mIvIcon.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {

                if (mItemClickListener != null) {
                    analysis.setPosition(mPosition);
                    mItemClickListener.onClick(v, analysis);
                }

            }
        });
        mTvTitle = new TextView(context);
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // Together with one line and an end ellipsis, this keeps long titles to a short truncated
        // label under the icon.
        mTvTitle.setMaxEms(5);
        mTvTitle.setMaxLines(1);
        mTvTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTvTitle.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 196)));
        LayoutParams titleLp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleLp.topMargin = DensityUtils.dip2px(context, 6);
        mBtnInstall = new BtnADButton(context);
        mBtnInstall.setBackground(DynamicUtil.getDynamicDrawable(context, 12, StringDecoder.decode(new byte[]{}, 146)));
        mBtnInstall.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        mBtnInstall.setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, 183)));
        mBtnInstall.setGravity(Gravity.CENTER);
        mBtnInstall.setIncludeFontPadding(false);
        // Fixed 67 by 24 dip button; the top margin set next is overwritten by the orientation
        // branch below.
        LayoutParams btnLp = new LayoutParams(DensityUtils.dip2px(context, 67), DensityUtils.dip2px(context, 24));
        btnLp.topMargin = DensityUtils.dip2px(context, 6);
        if (isPortrait) {
            // 竖屏样式的顶部间距
            btnLp.topMargin = DensityUtils.dip2px(context, 8);
        } else {
            btnLp.topMargin = DensityUtils.dip2px(context, 6);
        }
        mBtnInstall.setOnADWidgetClickListener(new OnADWidgetItemClickListener() {
            @Override
            public void onClick(View v, Analysis analysis) {
                if (mItemClickListener != null) {
                    // A button click that arrives without an Analysis is dropped and never reaches
                    // the listener.
                    if (analysis != null) {
                        analysis.setPosition(mPosition);
                        mItemClickListener.onClick(v, analysis);
                    }
                }
            }
        });
        // The order of addView sets the vertical stacking: icon first, then title, then button.
        this.addView(mIvIcon, ivLp);
        this.addView(mTvTitle, titleLp);
        this.addView(mBtnInstall, btnLp);
    }

    /**
     * Only the release point is kept, because it belongs to the gesture that makes the view fire
     * its click; returning super's result keeps the normal click handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mX = event.getX();
            mY = event.getY();
            mRawX = event.getRawX();
            mRawY = event.getRawY();
        }
        return super.onTouchEvent(event);
    }

    /**
     * A null item returns at once and leaves whatever the tile showed before.
     */
    public void render(final ADItemData adItem) {
        if (adItem == null) {
            return;
        }
        String imgUrl = AdItemDataUtil.getIconUrl(adItem);
        String title = AdItemDataUtil.getIconName(adItem);
        String btnText = AdItemDataUtil.getInstallText(this.getContext(), adItem);

        // icons with this suffix are loaded and decoded asynchronously
        boolean needsLoader = !TextUtils.isEmpty(imgUrl) && imgUrl.endsWith(StringDecoder2.decode(new byte[]{}, 181));
        if (needsLoader) {
            // The loader callbacks are re-posted to the view so that the icon is always changed
            // through the view's message queue rather than on the loader's callback thread.
            VivoImageloader.get().loadImage(imgUrl, new SimpleImageLoadLoadListener() {
                @Override
                public void onSuccess(String filePath, byte[] sourceData, File file) {

                    // On success the icon decodes the raw bytes and file itself, which is why this
                    // path is kept apart from the plain bitmap path.
                    ExitFloatItemView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mIvIcon.decode(sourceData, file);
                        }
                    });
                }

                // On failure a bundled asset bitmap is shown instead of leaving the icon empty.
                @Override
                public void onFail(VivoAdError error) {
                    ExitFloatItemView.this.post(new SafeRunnable() {
                        @Override
                        public void safelyRun() {
                            mIvIcon.setImageBitmap(AssetsTool.getBitmap(ExitFloatItemView.this.getContext(), StringDecoder.decode(new byte[]{}, 73)));
                        }
                    });
                }
            });
        } else {
            // Synchronous path: the URL is looked up in the material cache, and a missing bitmap
            // falls back to a bundled asset.
            Bitmap bitmap = MaterialHelper.from().getBitmap(imgUrl);
            if (bitmap == null) {
                mIvIcon.setImageBitmap(AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 134)));
            } else {
                mIvIcon.setImageBitmap(bitmap);
            }
        }
        // Title and button text are set at once on both paths, so with the loader the icon may
        // appear after the text.
        mTvTitle.setText(title);
        mBtnInstall.setText(btnText);
    }

    /**
     * Only one listener is held; setting another replaces it, and null makes all three click paths
     * do nothing.
     */
    public void setOnADWidgetItemClickListener(OnADWidgetItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so orientation, gravity and the children are set up exactly
     * once per instance.
     */
    public ExitFloatItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        initView(context);
    }
}
