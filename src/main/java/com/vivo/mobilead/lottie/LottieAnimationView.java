/*
 * Drives an animation's progress with a 0-to-1 ValueAnimator whose duration comes from the
 * composition, and each animator tick stores the progress and redraws the view. A composition
 * loads asynchronously through setAnimation. A playAnimation call made before it arrives is
 * remembered in playWhenReady and carried out by setComposition. Detaching from the window pauses
 * a running animator, and reattaching resumes it. The font and text delegates are only stored.
 */
package com.vivo.mobilead.lottie;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Plays an animation's timeline (progress 0..1 over the composition's duration). Its layers are not
 * rendered: the view shows one solid placeholder shape while a composition is set.
 */
public class LottieAnimationView extends ImageView {

    private static final int PLACEHOLDER_COLOR = 0xFF3F7FBF;
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private LottieComposition composition;
    private FontAssetDelegate fontAssetDelegate;
    private TextDelegate textDelegate;
    private float progress;
    private boolean playWhenReady;
    private boolean wasAnimatingWhenDetached;

    public LottieAnimationView(Context context) {
        this(context, null);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LottieAnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every animator frame feeds its animated value into setProgress, so the stored progress
        // follows the animator.
        animator.addUpdateListener(animation -> setProgress((Float) animation.getAnimatedValue()));
    }

    public void setAnimation(String assetName) {
        // The composition arrives later, on the main thread, through the task's listener; if the
        // task already holds a result, it is applied at once.
        LottieCompositionFactory.fromAsset(getContext(), assetName).addListener(this::setComposition);
    }

    public boolean setComposition(LottieComposition composition) {
        // Setting the same composition again returns false and leaves playback and the drawable as
        // they are.
        if (this.composition == composition) {
            return false;
        }
        this.composition = composition;
        // The duration must be set before any pending play starts below; for example, 60 frames at
        // 30 fps gives 2000 ms.
        animator.setDuration(composition.getDuration());
        setImageDrawable(new ColorDrawable(PLACEHOLDER_COLOR));
        if (playWhenReady) {
            playAnimation();
        }
        return true;
    }

    public void setFontAssetDelegate(FontAssetDelegate delegate) {
        this.fontAssetDelegate = delegate;
    }

    public void setTextDelegate(TextDelegate delegate) {
        this.textDelegate = delegate;
    }

    public void loop(boolean loop) {
        // A repeat count of 0 plays the timeline once, while INFINITE restarts it from 0 after
        // each run.
        animator.setRepeatCount(loop ? ValueAnimator.INFINITE : 0);
    }

    public void playAnimation() {
        if (composition == null) {
            // Deferred play: setComposition checks this flag and calls back here once a
            // composition exists.
            playWhenReady = true;
            return;
        }
        playWhenReady = false;
        animator.start();
    }

    public void pauseAnimation() {
        playWhenReady = false;
        animator.pause();
    }

    public void resumeAnimation() {
        // Continues from the paused progress. If the animator was never paused, this falls back to
        // playAnimation, which starts from the beginning or defers.
        if (animator.isPaused()) {
            animator.resume();
        } else {
            playAnimation();
        }
    }

    public void cancelAnimation() {
        playWhenReady = false;
        animator.cancel();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only resumes what onDetachedFromWindow itself paused, so a pause the caller asked for
        // stays in effect.
        if (wasAnimatingWhenDetached) {
            wasAnimatingWhenDetached = false;
            animator.resume();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An animator the caller already paused is not flagged, so reattaching leaves it paused.
        if (animator.isRunning() && !animator.isPaused()) {
            wasAnimatingWhenDetached = true;
            animator.pause();
        }
        super.onDetachedFromWindow();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getProgress() {
        return progress;
    }
}
