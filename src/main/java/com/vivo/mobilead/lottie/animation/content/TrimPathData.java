/*
 * Groups a hidden flag with three float keyframe animations for start, end and offset. Each is
 * created once per instance, and its getter returns that same object, so callers read current
 * values through it.
 */
package com.vivo.mobilead.lottie.animation.content;

import com.vivo.mobilead.lottie.animation.keyframe.FloatKeyframeAnimation;

/** A trim-path shape: start and end in percent, offset in degrees. */
public class TrimPathData {

    private final boolean hidden;
    private final FloatKeyframeAnimation start = new FloatKeyframeAnimation();
    private final FloatKeyframeAnimation end = new FloatKeyframeAnimation();
    private final FloatKeyframeAnimation offset = new FloatKeyframeAnimation();

    public TrimPathData(boolean hidden) {
        this.hidden = hidden;
    }

    public boolean isHidden() {
        return hidden;
    }

    public FloatKeyframeAnimation getStart() {
        return start;
    }

    public FloatKeyframeAnimation getEnd() {
        return end;
    }

    public FloatKeyframeAnimation getOffset() {
        return offset;
    }
}
