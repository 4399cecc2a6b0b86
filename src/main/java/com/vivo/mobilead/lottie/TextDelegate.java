/*
 * Holds a flag for whether text is cached and redraws the owning animation view whenever the flag
 * is set; cacheText starts as true.
 */
package com.vivo.mobilead.lottie;

/** Text replacements of an animation view's text layers. */
public class TextDelegate {

    private final LottieAnimationView animationView;
    private boolean cacheText = true;

    public TextDelegate(LottieAnimationView animationView) {
        this.animationView = animationView;
    }

    public void setCacheText(boolean cacheText) {
        this.cacheText = cacheText;
        animationView.invalidate();
    }
}
