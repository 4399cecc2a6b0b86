/*
 * Built from an action button to capture its shake thresholds, and then filled with the measured
 * sensor values through setters.
 */
package com.vivo.ad.model;

import java.io.Serializable;

/** A shake that clicked an ad: the configured thresholds and what the sensors measured, for the click report. */
public class ShakeData implements Serializable {
    private final boolean shakeType;
    private final double cfgSpeed;
    private final double cfgAngle;
    private double sensorSpeed;
    private double sensorAngle;

    /**
     * Accepts a null button or a button without thresholds: shakeType becomes false for a null
     * button, and both configured values fall back to 0.
     */
    public ShakeData(ActiveButton button) {
        shakeType = button != null && button.isShakeType();
        TriggerThreshold threshold = button == null ? null : button.getTriggerThreshold();
        // Takes the raw threshold speed, not getConvertedSpeed, so no modulus scaling is applied
        // here.
        cfgSpeed = threshold == null ? 0 : threshold.getSpeed();
        cfgAngle = threshold == null ? 0 : threshold.getAngle();
    }

    public boolean isShakeType() { return shakeType; }
    public double getCfgSpeed() { return cfgSpeed; }
    public double getCfgAngle() { return cfgAngle; }
    public double getSensorSpeed() { return sensorSpeed; }
    public void setSensorSpeed(double sensorSpeed) { this.sensorSpeed = sensorSpeed; }
    public double getSensorAngle() { return sensorAngle; }
    public void setSensorAngle(double sensorAngle) { this.sensorAngle = sensorAngle; }
}
