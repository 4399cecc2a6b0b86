package com.vivo.mobilead.lottie.animation.keyframe;

/** A float value of an animation at its current progress. */
public class FloatKeyframeAnimation {

    private float value;

    public float getFloatValue() {
        return value;
    }
}
