package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Thresholds of an action button's gesture: shake speed and angle (and the angle and speed of the
 * way back), their sampling intervals, and the slide or wipe distance. Speed and distance are in dp
 * and scale with the modulus.
 */
public class TriggerThreshold implements Serializable {
    private float modulus;
    private float angle;
    private float angleBack;
    private float speed;
    private float speedBack;
    private float distance;
    private long angleSamplingInterval;
    private long speedSamplingInterval;

    public TriggerThreshold() {
    }

    public TriggerThreshold(JSONObject json) {
        angle = JsonParserUtil.getFloat("angle", json, 0);
        angleBack = JsonParserUtil.getFloat("angleBack", json, 0);
        speed = JsonParserUtil.getFloat("speed", json, 0);
        speedBack = JsonParserUtil.getFloat("speedBack", json, 0);
        distance = JsonParserUtil.getFloat("distance", json, 0);
        angleSamplingInterval = JsonParserUtil.getLong("angleSamplingInterval", json);
        speedSamplingInterval = JsonParserUtil.getLong("speedSamplingInterval", json);
    }

    public void setModulus(float modulus) { this.modulus = modulus; }
    public void setAngle(float angle) { this.angle = angle; }
    public void setAngleBack(float angleBack) { this.angleBack = angleBack; }
    public void setSpeed(float speed) { this.speed = speed; }
    public void setSpeedBack(float speedBack) { this.speedBack = speedBack; }
    public void setDistance(float distance) { this.distance = distance; }
    public void setAngleSamplingInterval(long interval) { this.angleSamplingInterval = interval; }
    public void setSpeedSamplingInterval(long interval) { this.speedSamplingInterval = interval; }

    public double getAngle() { return angle; }
    public double getAngleBack() { return angleBack; }
    public double getSpeed() { return speed; }
    public double getSpeedBack() { return speedBack; }
    public float getDistance() { return distance; }
    public long getAngleSamplingInterval() { return angleSamplingInterval; }
    public long getSpeedSamplingInterval() { return speedSamplingInterval; }

    /** The speed scaled like the areas of the button (unscaled while no modulus is set). */
    public double getConvertedSpeed() {
        return modulus <= 0.01 ? speed : speed * modulus;
    }
}
