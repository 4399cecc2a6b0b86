/*
 * Holds one animation span: a start value, an optional end value, the frame range and an optional
 * interpolator, and maps that frame range onto the composition's normalized 0..1 progress.
 * Progress bounds and the typed float and int views of the values are computed on first use and
 * cached in fields that start at sentinel values. A keyframe built from a single value has no
 * composition and reports the full 0..1 range, so it matches any progress.
 */
package com.vivo.mobilead.lottie.keyframe;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.vivo.mobilead.lottie.LottieComposition;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class Keyframe<T> {
    private final LottieComposition composition;

    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    /**
     * May be null; getEndProgress then treats the span as running to progress 1.
     */
    public Float endFrame;

    // Sentinel values mark caches that are not filled yet.
    private float cachedStartFloat = -3.9876458E6F;
    private float cachedEndFloat = -3.9876458E6F;
    private int cachedStartInt = 784923401;
    private int cachedEndInt = 784923401;
    private float cachedStartProgress = Float.MIN_VALUE;
    private float cachedEndProgress = Float.MIN_VALUE;

    public PointF cpIn = null;
    public PointF cpOut = null;

    public Keyframe(LottieComposition composition, T startValue, T endValue,
                    Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static keyframe: the same value at both ends, no interpolator (so isHold is true) and no
     * composition, so progress bounds are fixed at 0 and 1.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * The range is half-open, so a progress equal to the end progress belongs to the next
     * keyframe, not this one.
     */
    public boolean containsProgress(float progress) {
        return progress >= getStartProgress() && progress < getEndProgress();
    }

    /**
     * Example: composition start frame 0, 100 duration frames, startFrame 20 gives 0.2.
     */
    public float getStartProgress() {
        if (composition == null) {
            return 0f;
        }
        if (cachedStartProgress == Float.MIN_VALUE) {
            cachedStartProgress =
                    (startFrame - composition.getStartFrame()) / composition.getDurationFrames();
        }
        return cachedStartProgress;
    }

    public float getEndProgress() {
        if (composition == null) {
            return 1f;
        }
        if (cachedEndProgress == Float.MIN_VALUE) {
            if (endFrame == null) {
                cachedEndProgress = 1f;
            } else {
                // Continuing the example with endFrame 50: 0.2 + (50 - 20) / 100 = 0.5.
                float endProgress = getStartProgress()
                        + ((endFrame - startFrame)
                        / composition.getDurationFrames());
                cachedEndProgress = endProgress;
            }
        }
        return cachedEndProgress;
    }

    /**
     * With no interpolator the start value is held for the whole span rather than blended toward
     * the end value.
     */
    public boolean isHold() {
        return interpolator == null;
    }

    /**
     * The cast throws ClassCastException unless T is Float here; the int getters below need
     * Integer the same way.
     */
    public float getStartFloatValue() {
        if (cachedStartFloat == -3.9876458E6F) {
            cachedStartFloat = (Float) startValue;
        }
        return cachedStartFloat;
    }

    public float getEndFloatValue() {
        if (cachedEndFloat == -3.9876458E6F) {
            cachedEndFloat = (Float) endValue;
        }
        return cachedEndFloat;
    }

    public int getStartIntValue() {
        if (cachedStartInt == 784923401) {
            cachedStartInt = (Integer) startValue;
        }
        return cachedStartInt;
    }

    public int getEndIntValue() {
        if (cachedEndInt == 784923401) {
            cachedEndInt = (Integer) endValue;
        }
        return cachedEndInt;
    }

    @Override public String toString() {
        return StringDecoder.decode(new byte[]{}, 145) + startValue
                + StringDecoder.decode(new byte[]{}, 114) + endValue
                + StringDecoder2.decode(new byte[]{}, 188) + startFrame
                + StringDecoder2.decode(new byte[]{}, 56) + endFrame
                + StringDecoder.decode(new byte[]{}, 204) + interpolator
                + "}";
    }
}
