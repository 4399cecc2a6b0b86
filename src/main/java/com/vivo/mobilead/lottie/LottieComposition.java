package com.vivo.mobilead.lottie;

import org.json.JSONObject;

/** An animation's timing and size, read from its JSON (in/out frame "ip"/"op", rate "fr"). */
public class LottieComposition {

    private final float startFrame;
    private final float endFrame;
    private final float frameRate;

    public LottieComposition(JSONObject json) {
        startFrame = (float) json.optDouble("ip", 0);
        endFrame = (float) json.optDouble("op", 0);
        frameRate = (float) json.optDouble("fr", 30);
    }

    public float getStartFrame() {
        return startFrame;
    }

    public float getDurationFrames() {
        return endFrame - startFrame;
    }

    /** Duration in milliseconds. */
    public long getDuration() {
        return frameRate > 0 ? (long) (getDurationFrames() / frameRate * 1000) : 0;
    }
}
