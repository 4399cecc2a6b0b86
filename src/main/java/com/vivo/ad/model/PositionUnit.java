package com.vivo.ad.model;

import java.io.Serializable;

/** One ad source (vivo or a third-party network) of an ad position, from the strategy. */
public class PositionUnit implements Serializable {
    public String posId;
    public int sourceType;
    public int priority;
    public float showFactor;

    public PositionUnit() {
    }

    public PositionUnit(String posId, int sourceType, int priority, float showFactor) {
        this.posId = posId;
        this.sourceType = sourceType;
        this.priority = priority;
        this.showFactor = showFactor;
    }
}
