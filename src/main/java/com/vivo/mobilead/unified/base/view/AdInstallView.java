/*
 * An ad call-to-action button built on TextView: it takes its text, colors and background from the
 * ad item, registers itself for download tracking, and forwards clicks with the last touch
 * coordinates to a listener. It runs up to three animations. A text shimmer moves a gradient
 * shader across the text paint. A button animation is chosen by type: 1 scales the button in a
 * breathing loop and 2 sweeps a light bitmap across it. Attach, detach and aggregated-visibility
 * callbacks start and stop them, and onDraw applies the shader, then paints an optional e-commerce
 * icon and the light bitmap, each clipped to a rounded rectangle.
 */
package com.vivo.mobilead.unified.base.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.ad.model.ADItemData;
import com.vivo.ad.model.AdConfig;
import com.vivo.ad.model.DeployClickBtnInfo;
import com.vivo.ad.model.NormalAppInfo;
import com.vivo.ad.video.video.DynamicUtil;
import com.vivo.ic.SystemUtils;
import com.vivo.mobilead.download.AdDownloadManager;
import com.vivo.mobilead.model.Analysis;
import com.vivo.mobilead.model.Constants;
import com.vivo.mobilead.unified.base.annotation.Nullable;
import com.vivo.mobilead.unified.base.callback.OnADWidgetItemClickListener;
import com.vivo.mobilead.util.ADECommerceMarkUtils;
import com.vivo.mobilead.util.AdItemDataUtil;
import com.vivo.mobilead.util.AssetsTool;
import com.vivo.mobilead.util.ColorUtil;
import com.vivo.mobilead.util.DensityUtils;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AdInstallView extends TextView implements View.OnClickListener {
    /**
     * draw
     */
    private Paint mPaint;
    /**
     * Width captured in onSizeChanged. The gradient spans this many pixels left of x = 0, and the
     * shimmer offset wraps at twice this value; while it is 0 the offset never advances.
     */
    private int mViewWidth = 0;
    /**
     * Horizontal shift applied to the gradient matrix, advanced by mDelta on each shimmer animator
     * repeat.
     */
    private int mTranslateX = 0;
    /**
     * True while the shimmer animator has been started and not stopped; onDraw applies the shader
     * only when this and mShouldStart are both set.
     */
    private boolean mAnimating = false;
    /**
     * Pixels added to mTranslateX per shimmer repeat; changed through setDelta.
     */
    private int mDelta = 15;
    private ValueAnimator mValueAnimator;
    /**
     * Shimmer request set by startAnimation; attach and visibility callbacks check it before
     * restarting the shimmer.
     */
    private boolean mShouldStart = false;
    private LinearGradient mLinearGradient;
    private Matrix mGradientMatrix;
    /**
     * Text color the gradient was built from; onDraw rebuilds the gradient when the current text
     * color no longer matches it.
     */
    private int mCurrentColor;

    /**
     * 点击事件
     */
    public OnADWidgetItemClickListener mListener;
    /**
     * Coordinates recorded on ACTION_UP and copied into the Analysis that onClick sends to
     * mListener.
     */
    public int mRawX;
    public int mRawY;
    public int mX;
    public int mY;
    public ADItemData mAdItemData;
    private String mText;
    private String mPkgName;
    private String mDownloadUrl;
    private Drawable mDefDrawable;
    /**
     * Y of the last ACTION_DOWN, compared with the up position to detect a vertical drag.
     */
    private float mDownY;
    /**
     * Corner radius for generated background drawables. It stays 0 until setBtn stores a preset
     * value.
     */
    private float mRadius;
    /**
     * Set by renderDeployClickView and cleared by setText(ADItemData); while set, setInstallText
     * changes only the text and keeps the deploy colors and background.
     */
    private boolean isDeploy;
    /**
     * While set, onDraw rescales the commercial icon to the view height on every draw.
     */
    private boolean isRefreshECommercial;

    /**
     * Duration in ms of one shimmer animator cycle; each repeat moves the gradient once, so the
     * shimmer travels mDelta pixels per 50 ms.
     */
    private static final long TIME_INTERNAL = 50L;

    /**
     * Alpha of the middle gradient stop, which produces a semi-transparent band in the text's own
     * color.
     */
    private static final int MIN_ALPHA = 120;

    /**
     * 呼吸灯动画
     */
    private ValueAnimator mScaleAnim;
    /**
     * 光效动画
     */
    private ValueAnimator mFlashLightAnim;
    /**
     * 动画类型
     */
    private int mBtnAnim = -1;
    /**
     * 按钮模式
     */
    private int mMode = 0;
    /**
     * 光效图
     */
    private Bitmap mLightBitmap;
    /**
     * 光效图位移距离
     */
    private int mLightTranslationX;
    /**
     * 电商类型
     */
    private int mECommercialType = 0;
    /**
     * Icon supplied through setECommercialType; onDraw scales it once into mCommercialIconBitmap.
     */
    private Bitmap mCommercialIconTempBitmap;
    private Bitmap mCommercialIconBitmap;
    /**
     * Rects and paths reused across draws so onDraw does not allocate them each frame.
     */
    private RectF mCommercialIconRoundRectF;
    private Path mCommercialIconRoundPath;
    private RectF mRoundRectF;
    private Path mRoundPath;
    /**
     * When false, an up event more than 1 px vertically away from its down event is consumed, so
     * no click follows.
     */
    private boolean mIsScrollClick = true;

    /**
     * Size presets recorded in mMode by the setBtnSmall to setBtnBigger methods.
     */
    public static final int SMALL = 0;
    public static final int MIDDLE = 1;
    public static final int BIG = 2;
    public static final int BIGGER = 3;

    public AdInstallView(Context context) {
        this(context, null);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public AdInstallView(Context context, @Nullable AttributeSet attrs,
                         int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view is its own click listener, so every click passes through onClick before
        // reaching mListener.
        setOnClickListener(this);
        setGravity(Gravity.CENTER);
    }

    /**
     * Builds a horizontal gradient from x = -mViewWidth to 0, with the text color at both ends and
     * that color at alpha 120 in the middle. With CLAMP, points right of 0 take the end color, so
     * the text looks normal until the matrix moves the band in. Example: width 200 puts the band
     * center at -100, and a translation of 150 moves it to x = 50.
     */
    private void initGradient() {
        mCurrentColor = this.getCurrentTextColor();
        int color = Color.argb(MIN_ALPHA, Color.red(mCurrentColor),
                Color.green(mCurrentColor), Color.blue(mCurrentColor));
        //确定渐变对应参数
        mLinearGradient = new LinearGradient(-mViewWidth, 0, 0, 0,
                new int[]{mCurrentColor, color, mCurrentColor},
                new float[]{
                        0,
                        0.5f,
                        1}, Shader.TileMode.CLAMP);
        // Fresh matrix for onDraw; its translation is reset from mTranslateX on every draw.
        mGradientMatrix = new Matrix();
    }

    /**
     * 初始化光效资源
     */
    private void initLightBitmap() {
        // The scale factor is the view height over the source height plus 0.4, so the light image
        // ends up taller than the button and is later centered and clipped. Example: view height
        // 100 and source height 50 give 2 + 0.4 = 2.4, so the bitmap is 120 px high.
        Bitmap source = AssetsTool.getBitmap(getContext(), StringDecoder2.decode(new byte[]{}, 186));
        int height = getHeight();
        float width = height / (float) source.getHeight() + 0.4f;
        mLightBitmap = Bitmap.createScaledBitmap(source, (int)(source.getWidth() * width), (int) (source.getHeight() * width), true);
    }

    @Override
    public void onClick(View v) {
        Log.i(StringDecoder2.decode(new byte[]{}, 38), Log.getStackTraceString(new Throwable()));
        // Without a listener the click does nothing, and the download is not registered either.
        if (mListener == null)
            return;
        // Registers the download before the listener is notified.
        addDownload(mAdItemData);
        // Marks the event as a button click in area 1, carrying the coordinates saved on the last
        // ACTION_UP.
        Analysis analysis = new Analysis().
                setRawX(mRawX).
                setRawY(mRawY).
                setX(mX).
                setY(mY).
                setBtnClick(true).
                setBtnClickArea(1).
                setTriggerAction(Constants.TriggerAction.CLICK);
        mListener.onClick(v, analysis);
    }

    public void addDownload(ADItemData itemData) {
        if (itemData == null) {
            return;
        }

        AdConfig adConfig = itemData.getAdConfig();
        // && binds tighter than ||, so tracking is added when the ad config enables transDld, or
        // whenever the device check in SystemUtils returns false, whatever the config says.
        if (adConfig != null && adConfig.isTransDld() || !SystemUtils.isVivoPhone()) {
            NormalAppInfo info = itemData.getNormalAppInfo();
            if (info != null) {
                mDownloadUrl = info.getDownloadUrl();
                mPkgName = info.getAppPackage();
                // Both a URL and a package are required. The package stays in mPkgName so clear
                // and detach can unregister this view.
                if (!TextUtils.isEmpty(mDownloadUrl) && !TextUtils.isEmpty(mPkgName)) {
                    AdDownloadManager.from().addDownload(this, itemData);
                }
            }
        }
    }

    /**
     * Unregisters the download, stops the shimmer and discards both button animators, so the next
     * start builds new ones.
     */
    public void clear() {
        AdDownloadManager.from().removeDownload(mPkgName, this);
        stopAnim();
        clearBtnAnim();
    }

    /**
     * Unlike stopBtnAnim, this nulls the animators as well as cancelling them.
     */
    private void clearBtnAnim() {

        if (mScaleAnim != null) {
            mScaleAnim.cancel();
            mScaleAnim = null;
        }
        if (mFlashLightAnim != null) {
            mFlashLightAnim.cancel();
            mFlashLightAnim = null;
        }
    }

    public int getMode() {
        return mMode;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The breathing and light start methods return early while detached, so attaching is where
        // button animations begin or resume.
        if (mShouldStart) {
            startViewAnim();
        }
        startBtnAnim();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops every animation and drops the download registration, since a detached view cannot
        // show progress.
        stopAnim();
        stopBtnAnim();
        AdDownloadManager.from().removeDownload(mPkgName, this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient needs a measured width and some text; otherwise mViewWidth keeps its
        // previous value.
        if (getMeasuredWidth() > 0 && getText().length() > 0) {
            mViewWidth = getMeasuredWidth();
            initGradient();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The text has already been drawn by super at this point, so a shader set below reaches
        // the text on the next draw.
        super.onDraw(canvas);
        //获取画笔（目前用系统默认的）
        mPaint = getPaint();
        // The shader is applied only while the shimmer is requested and running. Every other path
        // clears it so the text does not keep a stale gradient.
        if (mShouldStart) {
            if (mGradientMatrix != null && mAnimating) {
                if (mCurrentColor != this.getCurrentTextColor()) {
                    initGradient();
                }
                //变换矩阵
                mGradientMatrix.setTranslate(mTranslateX, 0);
                //设置渐变颜色
                mLinearGradient.setLocalMatrix(mGradientMatrix);
                //设置画笔颜色
                mPaint.setShader(mLinearGradient);
            } else {
                mPaint.setShader(null);
            }
        } else {
            mPaint.setShader(null);
        }
        // Scales the supplied icon once to 59.66 x 41.34 dp; this block is skipped after the
        // scaled bitmap exists.
        if (mCommercialIconTempBitmap != null && mCommercialIconBitmap == null) {
            mCommercialIconBitmap = ADECommerceMarkUtils.imageScale(
                    mCommercialIconTempBitmap, DensityUtils.dp2px(getContext(), 59.66f), DensityUtils.dp2px(getContext(), 41.34f));
                    ADECommerceMarkUtils.equalsRecycleBitmap(mCommercialIconBitmap,mCommercialIconTempBitmap);
        }
        if (isRefreshECommercial && mCommercialIconBitmap != null) {
            // Fits the icon to the view height. Example: view height 60 with a 120 x 40 icon gives
            // scale 1.5 and a 180 x 60 bitmap; later draws compute scale 1.
            float scale = (float) getHeight() / mCommercialIconBitmap.getHeight();
            Bitmap temp = ADECommerceMarkUtils.imageScale(
                    mCommercialIconBitmap, mCommercialIconBitmap.getWidth() * scale, mCommercialIconBitmap.getHeight() * scale);
            ADECommerceMarkUtils.equalsRecycleBitmap(temp,mCommercialIconBitmap);
            mCommercialIconBitmap = temp;
        }
        // Clips to a rounded rectangle whose corner radius is half the icon width and draws the
        // icon right-aligned at the top. The clip stays active for the light bitmap drawn below.
        if (mCommercialIconBitmap != null) {
            int iconWidth = mCommercialIconBitmap.getWidth();
            if (mCommercialIconRoundRectF == null) {
                mCommercialIconRoundRectF = new RectF();
            }
            mCommercialIconRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mCommercialIconRoundPath == null) {
                mCommercialIconRoundPath = new Path();
            }
            mCommercialIconRoundPath.reset();
            mCommercialIconRoundPath.addRoundRect(
                    mCommercialIconRoundRectF, iconWidth >> 1, iconWidth >> 1, Path.Direction.CW);
            canvas.clipPath(mCommercialIconRoundPath);
            canvas.drawBitmap(mCommercialIconBitmap, getWidth() - iconWidth, 0, null);
        }

        // Builds the light bitmap lazily when the light animator started before the view had a
        // size.
        if (mLightBitmap == null && mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            initLightBitmap();
        }
        if (mLightBitmap != null) {
            // 裁剪btn区域内
            if (mRoundRectF == null) {
                mRoundRectF = new RectF();
            }
            mRoundRectF.set(0, 0, getWidth(), getHeight());
            if (mRoundPath == null) {
                mRoundPath = new Path();
            }
            mRoundPath.reset();
            // A corner radius of half the height makes the clip a pill shape.
            mRoundPath.addRoundRect(mRoundRectF, getHeight() >> 1, getHeight() >> 1, Path.Direction.CW);
            canvas.clipPath(mRoundPath);
            // x is mLightTranslationX minus the bitmap width, so at value 0 the image sits fully
            // left of the view and at the end fully right. In y, - binds tighter than >>, giving
            // -(bitmapHeight - height) / 2; a 120 px image on a 100 px view is drawn at y = -10,
            // centered.
            canvas.drawBitmap(mLightBitmap, mLightTranslationX - mLightBitmap.getWidth(), -(mLightBitmap.getHeight() - getHeight() >> 1), null);
        }

    }

    public void setText(final ADItemData adItemData) {
        // A null item leaves the button unchanged.
        if (adItemData == null) return;

        // Leaves deploy mode, so setInstallText once again controls colors and background.
        isDeploy = false;
        mAdItemData = adItemData;

        mText = AdItemDataUtil.getBtnText(getContext(), mAdItemData);
        // The text color is one of two constants, chosen by whether no button color is configured
        // and mText equals either of two constant texts.
        setTextColor(Color.parseColor((TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) &&
                (StringDecoder2.decode(new byte[]{}, 163).equals(mText) || StringDecoder2.decode(new byte[]{}, 123).equals(mText))) ?
                StringDecoder2.decode(new byte[]{}, 80) : StringDecoder.decode(new byte[]{}, 245)));
        setBtnBackground();
        setText(mText);
        // Registers the download and applies the animation type from the new item.
        addDownload(mAdItemData);
        setBtnAnim(AdItemDataUtil.getBtnAnim(mAdItemData));
    }

    /**
     * 渲染二要素点击区域
     */
    public void renderDeployClickView(ADItemData item, int size) {
        // Nothing happens when the item has no deploy button info. The item must be non-null, and
        // color choices read mAdItemData and mText from the last setText call.
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = item.getDeployClickBtn();
        if (deployBtnInfo != null) {
            isDeploy = true;
            // When the info reports isMiss, defaults are filled from the size preset: width,
            // height and font size, plus a background color picked the same way as the text color
            // in setText.
            if (deployBtnInfo.isMiss()) {
                String bgColor = !(TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData))
                        && (StringDecoder.decode(new byte[]{}, 62).equals(mText) || StringDecoder2.decode(new byte[]{}, 148).equals(mText))) ?
                        StringDecoder.decode(new byte[]{}, 17) : StringDecoder.decode(new byte[]{}, 121);
                // Sizes 0, 1 and 2 match SMALL, MIDDLE and BIG; any other value takes the largest
                // defaults, for example 206 x 41 at 18.
                if (size == 0) {
                    deployBtnInfo.setDefault(77, 25, 12.0f, bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), item,
                            AdItemDataUtil.getBtnText(getContext(), item), 13);
                } else if (size == 1) {
                    deployBtnInfo.setDefault(103, 33, 15.0f, bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), item,
                            AdItemDataUtil.getBtnText(getContext(), item), 16);
                } else if(size == 2){
                    deployBtnInfo.setDefault(133, 33, 17.0f, bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), item,
                            AdItemDataUtil.getBtnText(getContext(), item), 30);
                } else {
                    deployBtnInfo.setDefault(206, 41, 18.0f, bgColor);
                    mDefDrawable = AdItemDataUtil.getDeployBtnBackground(getContext(), item,
                            AdItemDataUtil.getBtnText(getContext(), item), 30);
                }
            }
            renderView(item, deployBtnInfo);
        }
    }

    /**
     * 渲染二跳按钮
     */
    public void renderDeployClickView(ADItemData item, int width, int height, float size, String bgColor, Drawable drawable) {
        // Same flow as the preset overload, with caller-supplied dimensions and default drawable
        // used only when the info reports isMiss.
        DeployClickBtnInfo.DeployBtnInfo deployBtnInfo = item.getDeployClickBtn();
        if (deployBtnInfo != null) {
            isDeploy = true;
            if (deployBtnInfo.isMiss()) {
                deployBtnInfo.setDefault(width, height, size, TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) && (StringDecoder.decode(new byte[]{}, 61).equals(mText) || StringDecoder.decode(new byte[]{}, 216).equals(mText))  ? StringDecoder.decode(new byte[]{}, 80) : StringDecoder2.decode(new byte[]{}, 96));
                mDefDrawable = drawable;
            }
        }
        // Runs even when the deploy info is null; renderView then only sets the text.
        renderView(item, deployBtnInfo);
    }

    /**
     * 渲染二跳变量
     */
    private void renderView(ADItemData item, DeployClickBtnInfo.DeployBtnInfo deployBtnInfo) {
        String text = AdItemDataUtil.getDeployText(getContext(), item, deployBtnInfo);
        // Falls back to the regular button text when no deploy text is available.
        setText(TextUtils.isEmpty(text) ? AdItemDataUtil.getBtnText(getContext(), item) : text);
        if (deployBtnInfo != null) {
            int width = deployBtnInfo.getWidth(getContext());
            int height = deployBtnInfo.getHeight(getContext());
            // Existing params are resized in place. Only RelativeLayout params are also centered
            // and passed back through setLayoutParams; without params, new centered RelativeLayout
            // params are created.
            if (getLayoutParams() != null) {
                ViewGroup.LayoutParams layoutParams = getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                if (layoutParams instanceof RelativeLayout.LayoutParams) {
                    ((RelativeLayout.LayoutParams) layoutParams).addRule(RelativeLayout.CENTER_IN_PARENT);
                    setLayoutParams(layoutParams);
                }
            } else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
                layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                setLayoutParams(layoutParams);
            }
            // Font size from the deploy info is applied in dip.
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, deployBtnInfo.getFontSize());
            setTextColor(ColorUtil.parseColor(deployBtnInfo.getFontColor()));
            String bgColorStr = deployBtnInfo.getBgColor();
            // With no background color, mDefDrawable is used; it is set only by a
            // renderDeployClickView call whose info reported isMiss, so it may still be null.
            if (TextUtils.isEmpty(bgColorStr)){
                setBackground(mDefDrawable);
            }else{
                setBackground(DynamicUtil.createDrawableByColor(getContext(), mRadius, bgColorStr));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(StringDecoder.decode(new byte[]{}, 38), Log.getStackTraceString(new Throwable()));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Remembers the down position for the drag check on release.
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Stores the release coordinates for onClick, which runs later from
                // super.onTouchEvent.
                mRawX = (int) event.getRawX();
                Log.d(StringDecoder2.decode(new byte[]{}, 228), String.valueOf(mRawX));
                mRawY = (int) event.getRawY();
                Log.d(StringDecoder.decode(new byte[]{}, 124), String.valueOf(mRawY));
                mX = (int) event.getX();
                Log.d(StringDecoder2.decode(new byte[]{}, 52), String.valueOf(mX));
                mY = (int) event.getY();
                Log.d(StringDecoder2.decode(new byte[]{}, 112), String.valueOf(mY));
                // A vertical move of more than 1 px with scroll clicks disabled returns true
                // before super sees the up, so performClick never runs.
                if (Math.abs(mY - mDownY) > 1f && !mIsScrollClick) {
                    Log.d(StringDecoder2.decode(new byte[]{}, 107), StringDecoder.decode(new byte[]{}, 209));
                    return true;
                }
            // ACTION_UP falls through to here, which only breaks, so both paths reach
            // super.onTouchEvent.
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void setTextSize(float size) {
        // The one-argument overload treats size as dip.
        super.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
        // mPaint is set only in onDraw, so before the first draw just the TextView size is
        // changed.
        if (mPaint != null) {
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (mPaint != null) {
            // Converts size to pixels as dip whatever unit was passed.
            mPaint.setTextSize(DensityUtils.dip2px(getContext(), size));
            invalidate();
        }
    }


    /**
     * if use recycleview,use this method
     *
     * @param start if recycle is visirble true or false
     */
    public void startAnimation(boolean start) {
        // Stores the request so attach and visibility callbacks can restart or keep stopped the
        // shimmer later.
        mShouldStart = start;
        if (start) {
            startViewAnim();
        } else {
            stopAnim();
        }
    }

    public void setBtnAnim(int type) {
        // The running animation is stopped only when the type changes. Repeating the same type
        // just calls start again, which does nothing while it runs.
        if (type != mBtnAnim) {
            stopBtnAnim();
        }
        mBtnAnim = type;
        startBtnAnim();
    }

    public void startBtnAnim() {
        // Types other than 1 and 2 start nothing.
        if (mBtnAnim == 1) {
            startBreathAnim();
        } else if (mBtnAnim == 2) {
            startFlashLightAnim();
        }
    }

    public void stopBtnAnim() {
        if (mBtnAnim == 1) {
            stopBreathAnim();
        } else if (mBtnAnim == 2) {
            stopFlashLightAnim();
        }
    }

    private void startBreathAnim() {
        // When detached this returns, and onAttachedToWindow tries again.
        if (!isAttachedToWindow()) {
            return;
        }
        if (mScaleAnim == null) {
            // Scale goes from 1 to 0.9 and back over 1000 ms each way, forever.
            mScaleAnim = ValueAnimator.ofFloat(1, 0.9f);
            mScaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());
            mScaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            mScaleAnim.setRepeatMode(ValueAnimator.REVERSE);
            mScaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    // The pivot is reset on every frame so scaling stays centered if the size
                    // changes.
                    setPivotX(getWidth() >> 1);
                    setPivotY(getHeight() >> 1);
                    setScaleX(value);
                    setScaleY(value);
                }
            });
            mScaleAnim.setDuration(1000);
        }
        if (!mScaleAnim.isRunning()) {
            mScaleAnim.start();
            setScaleX(0.9f);
            setScaleY(0.9f);
        }
    }

    private void startFlashLightAnim() {

        if (!isAttachedToWindow()) {
            return;
        }

        if (mFlashLightAnim == null) {
            // Keyframes 0, 0, 1 over 2000 ms hold the value at 0 for the first second, then sweep
            // linearly to 1 during the second.
            mFlashLightAnim = ValueAnimator.ofFloat(0, 0, 1);
            mFlashLightAnim.setInterpolator(new LinearInterpolator());
            mFlashLightAnim.setRepeatMode(ValueAnimator.RESTART);
            mFlashLightAnim.setRepeatCount(ValueAnimator.INFINITE);
            mFlashLightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (mLightBitmap == null) {
                        return;
                    }
                    // Example: width 200, bitmap width 60 and value 0.5 give 130, which onDraw
                    // turns into x = 70.
                    int temp = (int) ((getWidth() + mLightBitmap.getWidth()) * (float) (animation.getAnimatedValue()));
                    // Invalidates only on change, so the second spent resting at 0 causes no
                    // redraws.
                    if (temp != mLightTranslationX) {
                        mLightTranslationX = temp;
                        invalidate();
                    }
                }
            });
            mFlashLightAnim.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Builds the bitmap at start if the view is laid out; otherwise onDraw builds
                    // it on the first draw.
                    if (mLightBitmap == null) {
                        if (getWidth() > 0) {
                            initLightBitmap();
                        }
                    }
                }

            });
            mFlashLightAnim.setDuration(2000);
        }

        if (!mFlashLightAnim.isRunning()) {
            mFlashLightAnim.start();
        }
    }

    private void startViewAnim() {
        // Rebuilds the gradient from the current color and width on every start.
        initGradient();
        if (mValueAnimator == null) {
            // The animated int values are never read. The animator serves as a 50 ms repeating
            // timer whose repeats move the gradient.
            mValueAnimator = ValueAnimator.ofInt(1, 100);
            mValueAnimator.setDuration(TIME_INTERNAL);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mValueAnimator.setRepeatMode(ValueAnimator.RESTART);
            mValueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    if (mViewWidth != 0) {
                        mTranslateX += mDelta;
                        // Wraps the offset at twice the width. Example: width 200 and delta 15
                        // give offsets 0, 15 through 390, then 405 % 400 = 5; the band center runs
                        // from -100 to 290, crossing the text and leaving it.
                        mTranslateX = mTranslateX % (2 * mViewWidth);
                        invalidate();
                    }
                }
            });
        }
        // mAnimating is raised together with start so onDraw begins applying the shader.
        if (!mValueAnimator.isRunning()) {
            mAnimating = true;
            mValueAnimator.start();
        }
    }

    private void stopAnim() {
        // Acts only on a running shimmer. It clears the shader so the text returns to its plain
        // color.
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mAnimating = false;
            clearAnimation();
            mValueAnimator.cancel();
            if (mPaint != null) {
                mPaint.setShader(null);
            }
        }
    }

    private void stopBreathAnim() {
        // Cancels without discarding the animator, so a later start reuses it.
        if (mScaleAnim != null && mScaleAnim.isStarted()) {
            mScaleAnim.cancel();
        }
    }

    private void stopFlashLightAnim() {
        if (mFlashLightAnim != null && mFlashLightAnim.isStarted()) {
            mFlashLightAnim.cancel();
        }
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);
        // The shimmer resumes only when visible and requested. Button animations follow visibility
        // alone.
        if (isVisible && mShouldStart) {
            startViewAnim();
        } else {
            stopAnim();
        }
        if (isVisible) {
            startBtnAnim();
        } else {
            stopBtnAnim();
        }
    }

    public void setDelta(int delta) {
        mDelta = delta;
    }

    private void setBtn(Context context, float textSize, float w, float h, int maxEMs, float radius) {
        if (context == null)
            return;
        // The radius is stored before setBtnBackground so the new drawable uses it.
        mRadius = radius;
        setBtnBackground();
        // One line, ending with an ellipsis, and at most maxEMs ems wide.
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxEms(maxEMs);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        // Width and height are given in dp and converted to pixels.
        setWidth(DensityUtils.dip2px(context, w));
        setHeight(DensityUtils.dip2px(context, h));
    }

    private void setBtnBackground() {
        // A configured button color wins. Otherwise one of two state-list drawables is picked by
        // whether mText equals either of two constant texts, rounded with mRadius.
        setBackground(!TextUtils.isEmpty(AdItemDataUtil.getBtnColor(mAdItemData)) ? DynamicUtil.createDrawableByColor(getContext(), mRadius, AdItemDataUtil.getBtnColor(mAdItemData)) :
                (!StringDecoder.decode(new byte[]{}, 184).equals(mText) && !StringDecoder2.decode(new byte[]{}, 132).equals(mText) ? DynamicUtil.createStateListDrawable(getContext(), mRadius, StringDecoder.decode(new byte[]{}, 229), StringDecoder.decode(new byte[]{}, 218))
                        : DynamicUtil.createStateListDrawable(getContext(),  mRadius, StringDecoder.decode(new byte[]{}, 110), StringDecoder.decode(new byte[]{}, 218))));
    }

    public void setInstallText(String text) {
        mText = text;
        getContext();
        // In deploy mode only the text changes, keeping the colors and background set by
        // renderView.
        if (isDeploy) {
            setText(mText);
        } else {
            setTextColor(Color.parseColor((StringDecoder2.decode(new byte[]{}, 0).equals(mText) || StringDecoder2.decode(new byte[]{}, 116).equals(mText) ? StringDecoder2.decode(new byte[]{}, 40) : StringDecoder2.decode(new byte[]{}, 102))));
            setBtnBackground();
            setText(mText);
        }
        // The shimmer runs only for one specific text; any other text stops it.
        if (StringDecoder.decode(new byte[]{}, 22).equals(text)) {
            startAnimation(true);
        } else {
            startAnimation(false);
        }
    }

    public void setBtnSmall() {
        // Small preset: 12 dip text, 77.33 x 25.67 dp, at most 4 ems, radius 13.
        mMode = SMALL;
        setBtn(getContext(), 12.0f, 77.33f, 25.67f, 4, 13.0f);
    }

    public void setBtnMiddle() {
        // Middle preset: 15 dip text, 103.33 x 33.33 dp, radius 16.67.
        mMode = MIDDLE;
        setBtn(getContext(), 15.0f, 103.33f, 33.33f, 4, 16.67f);
    }

    public void setBtnBig() {
        // Big preset: 17 dip text, 133.33 x 33.33 dp, radius 30.
        mMode = BIG;
        setBtn(getContext(), 17.0f, 133.33f, 33.33f, 4, 30f);
    }

    public void setBtnBigger() {
        // Bigger preset: 18 dip text, 206.67 x 41.33 dp, up to 8 ems, radius 30.
        mMode = BIGGER;
        setBtn(getContext(), 18.0f, 206.67f, 41.33f, 8, 30f);
    }

    public void setECommercialType(int type, Bitmap bitmap) {
        mECommercialType = type;
        // Type 0 returns without storing the bitmap, leaving any icon set earlier in place.
        if (type == 0) {
            return;
        }
        mCommercialIconTempBitmap = bitmap;
    }

    public void setRefreshECommercial(boolean refresh) {
        isRefreshECommercial = refresh;
    }

    /**
     * Passing false makes vertical drags swallow the click in onTouchEvent.
     */
    public void setScrollClcikEnable(boolean enable) {
        mIsScrollClick = enable;
    }

    /**
     * onClick needs this listener set to record the download and report the click.
     */
    public void setOnAWClickListener(OnADWidgetItemClickListener listener) {
        mListener = listener;
    }
}
