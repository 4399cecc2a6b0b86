/*
 * Extends the Lottie animation view so it can serve as a virtual-view component (IView), with two
 * playback modes chosen by mType. For type 7, a ValueAnimator swings the Lottie progress back and
 * forth. Other types loop the composition through the parent's normal player. Window focus and
 * window visibility both feed statusChange, which starts the optional ShakeManager and the twist
 * loop when the view is focused and visible, and stops them otherwise. Most parent calls are
 * wrapped so exceptions are logged through Logger, and setCompositionTask installs animations
 * loaded from local files by reaching private members of LottieAnimationView through reflection.
 */
package com.vivo.ad.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.vivo.advv.vaf.virtualview.core.IView;
import com.vivo.mobilead.lottie.FontAssetDelegate;
import com.vivo.mobilead.lottie.LottieAnimationView;
import com.vivo.mobilead.lottie.LottieComposition;
import com.vivo.mobilead.lottie.LottieCompositionFactory;
import com.vivo.mobilead.lottie.LottieListener;
import com.vivo.mobilead.lottie.LottieTask;
import com.vivo.mobilead.nnative.viewcallback.S14View;
import app.base.impl.transport.log.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.zip.ZipInputStream;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class CustomLottieAnimationView extends LottieAnimationView implements IView, S14View {

    private static final String TAG = CustomLottieAnimationView.class.getSimpleName();
    private ValueAnimator mTwistLoopValueAnimator;
    private ShakeManager mShakeManager;
    /**
     * Starts as true so that a window visibility change arriving before any focus event is treated
     * as focused.
     */
    private boolean hasWindowFocus = true;
    // type 7 drives the twist loop animation instead of the regular lottie playback
    private int mType = 4;

    private String defaultAssetName = StringDecoder.decode(new byte[]{-8}, 201);
    private String defaultAssetPath = StringDecoder2.decode(new byte[]{}, 98);
    private String defaultAssetSuffix = StringDecoder.decode(new byte[]{28}, 40);

    public CustomLottieAnimationView(Context context) {
        this(context, null);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomLottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every font family resolves to Typeface.DEFAULT, so text layers render without looking up
        // font assets.
        setFontAssetDelegate(new FontAssetDelegate() {
            @Override
            public Typeface fetchFont(String fontFamily) {
                return Typeface.DEFAULT;
            }
        });
    }

    /**
     * These IView methods forward straight to the standard View measure and layout calls, letting
     * the virtual-view engine drive this view like any other.
     */
    @Override
    public void comLayout(int l, int t, int r, int b) {
        layout(l, t, r, b);
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawing errors are caught and logged, so a failing frame leaves this view undrawn
        // instead of throwing out of the draw pass.
        try {
            super.draw(canvas);
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public int getComMeasuredHeight() {
        return getMeasuredHeight();
    }

    @Override
    public int getComMeasuredWidth() {
        return getMeasuredWidth();
    }

    @Override
    public void measureComponent(int widthMeasureSpec, int heightMeasureSpec) {
        measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onComLayout(boolean changed, int l, int t, int r, int b) {
        onLayout(changed, l, t, r, b);
    }

    @Override
    public void onComMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Playback starts as soon as the view is attached, and the mode follows mType at that
        // moment, so setType must be called before attachment to take effect.
        playAnimation();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // The latest focus is kept so that onWindowVisibilityChanged and resumeAnimation can
        // re-evaluate with it.
        this.hasWindowFocus = hasWindowFocus;
        statusChange(getVisibility(), hasWindowFocus);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        statusChange(visibility, hasWindowFocus);
    }

    @Override
    public void cancelAnimation() {
        if (mType == 7) {
            cancelTwistLoopAnimation();
        } else {
            try {
                super.cancelAnimation();
            } catch (Exception e) {
                Logger.e(TAG, "" + e.getMessage());
            }
        }
    }

    @Override
    public void pauseAnimation() {
        // Pausing also stops shake detection. resumeAnimation goes through statusChange, so shake
        // restarts only if the view is visible and focused.
        super.pauseAnimation();
        if (mShakeManager != null) {
            mShakeManager.stop();
        }
    }

    @Override
    public void resumeAnimation() {
        super.resumeAnimation();
        statusChange(getVisibility(), hasWindowFocus);
    }

    public void statusChange(int visibility, boolean hasWindowFocus) {
        // For types other than 7, the twist-loop calls return at once, so only the ShakeManager
        // reacts here.
        if (hasWindowFocus && visibility == View.VISIBLE) {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(true);
                mShakeManager.start();
            }
            playTwistLoopAnimation();
        } else {
            if (mShakeManager != null) {
                mShakeManager.setViewEffective(false);
                mShakeManager.stop();
            }
            cancelTwistLoopAnimation();
        }
    }


    @Override
    public void playAnimation() {
        if (mType == 7) {
            playTwistLoopAnimation();
        } else {
            try {
                loop(true);
                super.playAnimation();
            } catch (Exception e) {
                Logger.e(TAG, "" + e.getMessage());
            }
        }
    }

    public void playTwistLoopAnimation() {
        if (mType != 7) {
            return;
        }
        // Prevents stacking a second animator. A cancelled animator no longer reports running, so
        // the next call builds a fresh one.
        if (mTwistLoopValueAnimator != null && mTwistLoopValueAnimator.isRunning()) {
            return;
        }
        // Progress goes from 0 to 0.15 in 800 ms, then back in another 800 ms, forever. That gives
        // a 1600 ms cycle that plays only the first 15% of the composition.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 0.15f);
        valueAnimator.setDuration(800);
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Ignores any update delivered after cancel, so progress is not moved by a stopped
                // animator.
                if (!animation.isRunning()) {
                    return;
                }
                Object obj = animation.getAnimatedValue();
                if (obj instanceof Float) {
                    setProgress((Float) obj);
                }
            }
        });
        mTwistLoopValueAnimator = valueAnimator;
        valueAnimator.start();
    }

    public void cancelTwistLoopAnimation() {
        if (mType != 7) {
            return;
        }
        if (mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.cancel();
        }
    }

    /**
     * Pause and resume act only on an animator that already exists. Before the first play they do
     * nothing.
     */
    public void pauseTwistLoopAnimation() {
        if (mType != 7) {
            return;
        }
        if (mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.pause();
        }
    }

    public void resumeTwistLoopAnimation() {
        if (mType != 7) {
            return;
        }
        if (mTwistLoopValueAnimator != null) {
            mTwistLoopValueAnimator.resume();
        }
    }

    public void setType(int type) {
        this.mType = type;
    }

    public void setShakeManager(ShakeManager shakeManager) {
        this.mShakeManager = shakeManager;
    }

    @Override
    public void loop(boolean loop) {
        try {
            super.loop(loop);
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage());
        }
    }

    @Override
    public void setAnimation(String assetName) {
        try {
            super.setAnimation(assetName);
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage());
        }
    }

    public void setAnimationFromLocal(String absolutePath, String fileName) throws FileNotFoundException {
        // Empty arguments or a missing file return silently without changing the current
        // animation.
        if (TextUtils.isEmpty(absolutePath) || TextUtils.isEmpty(fileName)) {
            return;
        }
        File file = new File(absolutePath);
        if (!file.exists()) {
            return;
        }
        // The suffix is checked on fileName, while the stream is opened from absolutePath. A name
        // matching neither suffix loads nothing.
        if (fileName.endsWith(StringDecoder2.decode(new byte[]{}, 66))) {
            // If the file disappears between the exists check and this open, FileInputStream
            // throws FileNotFoundException to the caller.
            setCompositionTask(LottieCompositionFactory.fromJsonInputStream(new FileInputStream(absolutePath), file.getName()));
        } else if (fileName.endsWith(StringDecoder2.decode(new byte[]{}, 117))) {
            setCompositionTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(absolutePath)), file.getName()));
        }
    }

    // resets the parent's private state via reflection before installing the new task
    public void setCompositionTask(LottieTask<LottieComposition> compositionTask) {
        try {
            // The order is fixed: two private no-argument parent methods run first, then the
            // listeners are added, then the task is stored. If any reflective lookup throws, every
            // later step is skipped and only a log entry remains.
            Method method = LottieAnimationView.class.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 166));
            method.setAccessible(true);
            method.invoke(this);
            Method method2 = LottieAnimationView.class.getDeclaredMethod(StringDecoder2.decode(new byte[]{}, 16));
            method2.setAccessible(true);
            method2.invoke(this);
            // A successful load applies the composition. The failure listener is empty, so load
            // errors produce no log or callback.
            compositionTask.addListener((result) -> {
                setComposition(result);
            }).addFailureListener((e) -> {
            });
            // Storing the task in the parent's private field makes the parent treat it as its
            // current composition task.
            Field field = LottieAnimationView.class.getDeclaredField(StringDecoder2.decode(new byte[]{}, 197));
            field.setAccessible(true);
            field.set(this, compositionTask);
        } catch (Exception e) {
            Logger.e(TAG, "" + e.getMessage());
        }
    }

    /**
     * Drops the ShakeManager, so later statusChange calls no longer touch it. For type 7,
     * cancelAnimation cancels the twist animator a second time, which has no further effect on an
     * animator already cancelled.
     */
    public void release() {
        if (mShakeManager != null) {
            mShakeManager.stop();
            mShakeManager = null;
        }
        cancelTwistLoopAnimation();
        cancelAnimation();
    }
}
