/*
 * Shows an animated GIF with rounded corners and picks one of two playback paths by platform
 * level. Below API 28, decode parses the bytes or file into a Movie at once; onMeasure scales it
 * down to fit, onLayout centres it, and onDraw works out the frame time from uptime and schedules
 * the next redraw while the view is visible. From API 28, decode only stores the source: onLayout,
 * whenever the size changes, stops the current drawable, decodes an AnimatedImageDrawable sized to
 * the view on a worker thread, and posts it to the UI thread to be set and started. draw clips to
 * the rounded shape through the RoundViewDelegate whenever corner radii exist, and the visibility
 * callbacks update the flag that gates the Movie redraw loop.
 */
package com.vivo.ad.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.ImageDecoder;
import android.graphics.Movie;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.AnimatedImageDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;

import com.vivo.ad.view.util.RoundViewDelegate;
import com.vivo.mobilead.unified.base.annotation.RequiresApi;
import app.base.impl.transport.log.Logger;
import com.vivo.mobilead.util.WorkerThread;
import com.vivo.mobilead.util.thread.SafeRunnable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class GifView extends RoundImageView {
    public static final String TAG = null;
    private int mGifRoundWithOverlayColor = 0;
    private RoundViewDelegate mRoundViewDelegate;

    private Path mPath;

    private float[]     mCorners;
    private Paint       mPaint;

    /**
     * When set, onDraw still draws the current Movie frame but neither advances time nor schedules
     * another redraw, and a newly decoded drawable is not started.
     */
    private volatile boolean mPause;    // 暂停
    /**
     * Gates invalidateMovie, so the Movie redraw loop stops while the view, its window or the
     * screen is hidden.
     */
    private boolean          mVisible;   // 对用户可见
    /**
     * Written by the worker thread in onLayout and read on the UI thread, hence volatile.
     */
    private volatile AnimatedImageDrawable mAnimatedImageDrawable;
    private Movie            mMovie;          // 支持低版本的gif播放器
    /**
     * Zero means playback has not begun; the first updateAnimationTime call stores the start time
     * here.
     */
    private long             mMovieStart;
    private int              mCurrentAnimationTime;

    /**
     * Offsets in unscaled view pixels; drawMovieFrame divides them by mScaleFactor because it
     * draws on a scaled canvas.
     */
    private float mLeft, mTop;                     // 放置位置
    /**
     * At most 1, since onMeasure only ever shrinks the movie to fit its bounds.
     */
    private float mScaleFactor;                   // 缩放因子
    private int mMeasuredWidth, mMeasuredHeight;
    private boolean mAboveP;             // 是否是p版本之上的
    private boolean mReflection;                    // 是否使用反射
    private byte[] mGifData;
    private File mGifFile;

    /**
     * Size from the last layout, read by the decode header listener on the worker thread; while
     * either is 0 the GIF decodes at its own size.
     */
    private volatile int mLastWidth = 0;
    private volatile int mLastHeight = 0;

    public GifView(Context context, int radius) {
        super(context, radius);
        if (radius != 0) {
            // Eight values are the x and y radii of the four corners; with radius 0 the array
            // stays null and draw skips the rounding.
            mCorners = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        }
        init(context);
    }

    /**
     * init gives the path an INVERSE_EVEN_ODD fill, so filling it covers the area outside the
     * rounded rectangle.
     */
    private void addRoundRectPath(int w, int h) {
        mPath.reset();
        mPath.addRoundRect(new RectF(0, 0, w, h), mCorners, Path.Direction.CCW);
    }

    /**
     * 根据文件（无文件时根据数据）创建解码源
     * @param data gif数据
     * @param file 文件
     * @return 解码源，失败时为null
     */
    @RequiresApi(api = 28)
    private ImageDecoder.Source createSource(byte[] data, File file) {
        ImageDecoder.Source source = null;
        try {
            // The file wins when both are given; any failure leaves the source null.
            source = file != null ? ImageDecoder.createSource(file) : ImageDecoder.createSource(ByteBuffer.wrap(data));
        } catch (Throwable e) {
        }
        return source;
    }

    private Movie decodeByteArray(byte[] data) {
        try {
            // Returns null instead of throwing on bad data, so decode can go on with a null Movie.
            return Movie.decodeByteArray(
                    data, 0, data.length);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * 解码
     * @param data gif数据
     * @param file gif文件
     * @return 解码的Drawable
     */
    @TargetApi(28)
    private AnimatedImageDrawable decodeDrawable(byte[] data, File file) {
        ImageDecoder.Source source = null;
        if (mReflection) {
            // 反射方式
            try {
                Method method = ImageDecoder.class.getMethod(StringDecoder.decode(new byte[]{}, 164), Resources.class, InputStream.class);
                InputStream inputStream = new ByteArrayInputStream(data);
                source = (ImageDecoder.Source) method.invoke(null, getResources(), inputStream);
            } catch (Throwable e) {
            }
        }
        // Falls back to the standard decode source when the reflective call was skipped or failed.
        if (source == null) {
            source = createSource(data, file);
        }
        return decodeDrawable(source);
    }

    private void drawRound(Canvas canvas) {
    }

    private void drawMovieFrame(Canvas canvas) {
        if (mMovie != null) {
            // mCurrentAnimationTime lies in [0, duration), so the movie loops.
            mMovie.setTime(mCurrentAnimationTime);
            canvas.save();
            // Offsets are divided by the scale because the canvas is scaled first: with mLeft 20
            // and scale 0.5 the movie is drawn at 40 in scaled units, which lands at 20 on screen.
            canvas.scale(mScaleFactor, mScaleFactor);
            mMovie.draw(canvas, mLeft / mScaleFactor, mTop / mScaleFactor);
            canvas.restore();
        }
    }

    private int getPaintColor(ViewParent parent) {
        if (parent == null) {
            return 0;
        }
        int color = 0;
        if (parent instanceof View) {
            View parentView = (View) parent;
            color = getViewBackgroundColor(parentView);
            if (color != 0) {
                return color;
            } else {
                getPaintColor(parentView.getParent());
            }
        }
        return color;
    }

    /**
     * 通过反射获取背景颜色值
     */
    private int getViewBackgroundColor(View view) {
        Drawable background = view.getBackground();
        if (background != null) {
            Class clazz = background.getClass();
            if (clazz == null) {
                return 0;
            }
            try {
                Field field = clazz.getDeclaredField(StringDecoder.decode(new byte[]{}, 218));
                field.setAccessible(true);
                Object value = field.get(background);
                field = value.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, 128));
                field.setAccessible(true);
                int color = (int) field.get(value);
                if (color != 0) {
                    return color;
                }
            } catch (Exception e) {
                Logger.w(StringDecoder.decode(new byte[]{}, 10), StringDecoder2.decode(new byte[]{}, 205) + e.getMessage());
            }
        } else {
            return 0;
        }
        return 0;
    }


    private void initPaintColor() {
        int color = getPaintColor(getParent());                      // 子view的父view优先
        // When no ancestor gives a colour, the theme's colorBackground is used instead.
        if (color == 0) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(
                    new int[]{android.R.attr.colorBackground});
            color = a.getColor(0, 0);
            a.recycle();
        }
        mPaint.setColor(color);
    }

    private void invalidateMovie() {
        // Applies only to the pre-28 Movie path; the drawable path animates by itself.
        if (mMovie != null && !mAboveP) {
            if (mVisible) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    postInvalidateOnAnimation();
                } else {
                    invalidate();
                }
            }
        }
    }

    private void updateAnimationTime() {
        if (mMovie != null) {
            long now = SystemClock.uptimeMillis();
            if (mMovieStart == 0) {   // first time
                mMovieStart = now;
            }
            int dur = mMovie.duration();
            // A zero duration is treated as 1000 ms so the modulo never divides by zero; start
            // 5000 and now 7300 with a 1000 ms duration give frame time 300.
            dur = dur == 0 ? 1000 : dur;
            mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
        }
    }

    /**
     * 解码
     */
    public void decode(byte[] data, File file) {
        // Stored even when both are null, because onLayout reads these fields to decide whether to
        // decode on API 28 and up.
        mGifData = data;
        mGifFile = file;
        if (data == null && file == null) {
            return;
        }
        // Below API 28 the Movie is decoded right away and drawn through a software layer; above
        // it, decoding waits for onLayout, when the target size is known.
        if (!mAboveP) {
            mMovie = data != null ? decodeByteArray(data) : Movie.decodeFile(file.getPath());
            setGif(true);
            if (!mAboveP) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            requestLayout();
            invalidateMovie();
        } else {
            requestLayout();
            invalidateMovie();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // With no corner radii nothing needs clipping, so the normal draw runs.
            if (mCorners == null) {
                super.draw(canvas);
                return;
            }

            // On API 28 and up with nothing to show, rounding is skipped.
            if (getDrawable() == null && getBackground() == null && mMovie == null && mAboveP) {
                super.draw(canvas);
                return;
            }

            if (canvas.isHardwareAccelerated() && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // The delegate prepares the canvas with the corner radii before the content is drawn,
            // and restore runs after super.draw; exceptions from this path are swallowed so a
            // failed draw does not crash.
            mRoundViewDelegate.canvasSetLayer(canvas, mCorners);
            super.draw(canvas);
            canvas.restore();
        } catch (Exception ex) {

        }
    }

    @RequiresApi(api = 28)
    private AnimatedImageDrawable decodeDrawable(ImageDecoder.Source source) {
        try {
            // The listener runs during decoding on the worker thread and asks for the last
            // laid-out size, so the frames come out already scaled to the view.
            Drawable drawable = ImageDecoder.decodeDrawable(source, new ImageDecoder.OnHeaderDecodedListener() {
                @Override
                public void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source) {
                    if (mLastWidth > 0 && mLastHeight > 0 && decoder != null) {
                        decoder.setTargetSize(mLastWidth, mLastHeight);
                    }
                }
            });
            // A still image gives a non-animated drawable, and that case also returns null.
            if (drawable instanceof AnimatedImageDrawable) {
                return (AnimatedImageDrawable) drawable;
            }
        } catch (Throwable e) {
        }
        return null;
    }

    public void init(Context context) {
        mPath = new Path();
        mPath.setFillType(Path.FillType.INVERSE_EVEN_ODD);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // Fixed at construction and chooses the Movie or drawable path for the view's lifetime.
        mAboveP = Build.VERSION.SDK_INT >= 28;
        mReflection = false;
        mVisible = true;
        mRoundViewDelegate = new RoundViewDelegate(this, context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if(mMovie != null && !mAboveP){
            try {
                // invalidateMovie here schedules the next frame, forming a redraw loop that lasts
                // while the view is visible and not paused.
                if (!mPause){
                    updateAnimationTime();
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                    invalidateMovie();
                }else{
                    drawMovieFrame(canvas);
                    drawRound(canvas);
                }
            } catch (Throwable e) {
            }
        } else{
            // On API 28 and up, or without a Movie, the image view draws whatever drawable was
            // set.
            super.onDraw(canvas);
            drawRound(canvas);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = getWidth();
        int h = getHeight();
        if (mMovie != null && !mAboveP) {
            // Centres the movie: width 300 with a measured width of 200 gives mLeft 50.
            mLeft = (w - mMeasuredWidth) / 2f;
            mTop = (h - mMeasuredHeight) / 2f;
        } else if((mGifFile != null || mGifData != null) && mAboveP) {
            // Decodes only when the size actually changes, so repeated layouts at the same size
            // reuse the current drawable.
            if (mLastWidth != w || mLastHeight != h) {
                mLastWidth = w;
                mLastHeight = h;

                if (mAnimatedImageDrawable != null) {
                  try {
                      mAnimatedImageDrawable.stop();
                  } catch (Exception e) {
                      Logger.w(StringDecoder.decode(new byte[]{}, 237), StringDecoder.decode(new byte[]{}, 190) + e.getMessage());
                  }
                }

                // The decode runs off the UI thread; the result is kept in a final local so the
                // posted runnable sets and starts exactly the drawable this call produced.
                WorkerThread.submitOnExecutor(new Callable<Object>() {
                    @Override
                    public Object call() throws Exception {
                        try {
                            mAnimatedImageDrawable = decodeDrawable(mGifData, mGifFile);
                            final AnimatedImageDrawable animatedImageDrawable = mAnimatedImageDrawable;
                            post(new SafeRunnable() {
                                @Override
                                public void safelyRun() {
                                    if (Build.VERSION.SDK_INT >= 28) {
                                        setImageDrawable(animatedImageDrawable);
                                    }
                                    // A null result still gets set, which clears any earlier
                                    // drawable; a paused view is not started.
                                    if (animatedImageDrawable != null && !mPause) {
                                        animatedImageDrawable.start();
                                    }
                                    setGif(true);
                                }
                            });
                        } catch (Exception ex) {
                            Logger.w(StringDecoder.decode(new byte[]{}, 127), StringDecoder2.decode(new byte[]{}, 28) + ex.getMessage());
                        }
                        return null;
                    }
                });
            }
        }
        // Passes the current bounds to the delegate on every layout, whether or not anything was
        // decoded.
        mRoundViewDelegate.roundRectSet(getWidth(), getHeight());
        mVisible = getVisibility() == View.VISIBLE;
    }

    @Override
    public void onMeasure(int wms, int hms) {
        super.onMeasure(wms, hms);
        // A bounded spec larger than the movie keeps scale 1: a 400x200 movie with a 200x200 limit
        // gives scaleW 2, scaleH 1, factor 0.5 and a measured 200x100.
        if (!mAboveP && mMovie != null) {
            int movieWidth = mMovie.width();
            int movieHeight = mMovie.height();
            // Scaling Factor
            float scaleH = 1f;
            float scaleW = 1f;
            if (View.MeasureSpec.getMode(wms) != View.MeasureSpec.UNSPECIFIED) {
                int maximumWidth = View.MeasureSpec.getSize(wms);
                if (movieWidth > maximumWidth) {
                    scaleW = (float) movieWidth / (float) maximumWidth;
                }
            }
            if (View.MeasureSpec.getMode(hms) != View.MeasureSpec.UNSPECIFIED) {
                int maximumHeight = View.MeasureSpec.getSize(hms);
                if (movieHeight > maximumHeight) {
                    scaleH = (float) movieHeight / (float) maximumHeight;
                }
            }
            mScaleFactor = 1f / Math.max(scaleH, scaleW);
            mMeasuredWidth = (int) (movieWidth * mScaleFactor);
            mMeasuredHeight = (int) (movieHeight * mScaleFactor);
            setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void onScreenStateChanged(int screenState) {
        super.onScreenStateChanged(screenState);
        if (mMovie != null) {
            // Turning the screen off stops the Movie redraw loop; turning it on restarts it.
            mVisible = screenState == View.SCREEN_STATE_ON;
            invalidateMovie();
        }
    }

    // onSizeChanged()会在onLayout()之前执行
    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Resets the paint to the overlay colour and rebuilds the corner path for the new size;
        // onSizeChanged runs before onLayout.
        mPaint.setColor(mGifRoundWithOverlayColor);
        addRoundRectPath(w, h);
    }

    @SuppressLint("NewApi")
    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (mMovie != null) {
            // A hidden view stops scheduling Movie frames; becoming visible calls invalidateMovie
            // again to restart the loop.
            mVisible = visibility == View.VISIBLE;
            invalidateMovie();
        }
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (mMovie != null) {
            mVisible = visibility == View.VISIBLE;
            invalidateMovie();
        }
    }

    /**
     * Takes effect only the next time onSizeChanged copies it into the paint.
     */
    public void setGifRoundWithOverlayColor(int gifRoundWithOverlayColor) {
        this.mGifRoundWithOverlayColor = gifRoundWithOverlayColor;
    }

}
