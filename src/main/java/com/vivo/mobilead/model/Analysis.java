/*
 * A mutable record of one click, with public fields and a setter per field that returns this, so
 * calls chain. defaultInit fills the position, button flag and trigger from a touch. The other
 * fields keep their zero, false or null defaults until set.
 */
package com.vivo.mobilead.model;

import android.view.View;

/**
 * What a click on an ad looked like: where (raw and view coordinates, the area and button), how it was
 * triggered (tap, slide, shake, wipe) and what the click should do; built fluently by the views that
 * take the click and read by the click handlers and the click report.
 */
public class Analysis {
    public int rawX;
    public int rawY;
    public int x;
    public int y;
    public int area;
    public int btnClickArea;
    public boolean btnClick;
    /**
     * Starts as CLICK, so an Analysis built without a trigger still reads as a tap.
     */
    public Constants.TriggerAction triggerAction = Constants.TriggerAction.CLICK;
    public String storeParam;
    /**
     * Holds a strong reference, so an Analysis kept after its view is gone keeps that view in
     * memory.
     */
    public View nativeView;
    /**
     * These gesture measures stay at 0 for a plain tap unless a caller sets them.
     */
    public double speed;
    public double angle;
    public int direction;
    public double distance;
    public int position;
    public boolean autoDownload;
    public String sourceAppend;
    public String adType;
    /**
     * Stored by reference, not copied, so later changes to that BackUrlInfo show here.
     */
    public BackUrlInfo backUrlInfo;
    public int interfaceVersion;
    public int renderType;
    public int scene;
    public int dfrom;
    public int clickResponse;

    /**
     * Sets only six fields. For example, defaultInit(500, 900, 40, 60, false, CLICK) leaves area,
     * scene, adType and the rest at 0, null or false.
     */
    public static Analysis defaultInit(int rawX, int rawY, int x, int y, boolean btnClick, Constants.TriggerAction triggerAction) {
        return new Analysis().setRawX(rawX).setRawY(rawY).setX(x).setY(y).setBtnClick(btnClick).setTriggerAction(triggerAction);
    }

    public Analysis setRawX(int rawX) { this.rawX = rawX; return this; }
    public Analysis setRawY(int rawY) { this.rawY = rawY; return this; }
    public Analysis setX(int x) { this.x = x; return this; }
    public Analysis setY(int y) { this.y = y; return this; }
    public Analysis setArea(int area) { this.area = area; return this; }
    public Analysis setBtnClickArea(int btnClickArea) { this.btnClickArea = btnClickArea; return this; }
    public Analysis setBtnClick(boolean btnClick) { this.btnClick = btnClick; return this; }
    public Analysis setTriggerAction(Constants.TriggerAction triggerAction) { this.triggerAction = triggerAction; return this; }
    public Analysis setStoreParam(String storeParam) { this.storeParam = storeParam; return this; }
    public Analysis setNative(View nativeView) { this.nativeView = nativeView; return this; }
    public Analysis setSpeed(double speed) { this.speed = speed; return this; }
    public Analysis setAngle(double angle) { this.angle = angle; return this; }
    public Analysis setDirection(int direction) { this.direction = direction; return this; }
    public Analysis setDistance(double distance) { this.distance = distance; return this; }
    public Analysis setPosition(int position) { this.position = position; return this; }
    public Analysis setAutoDownload(boolean autoDownload) { this.autoDownload = autoDownload; return this; }
    public Analysis setSourceAppend(String sourceAppend) { this.sourceAppend = sourceAppend; return this; }
    public Analysis setAdType(String adType) { this.adType = adType; return this; }
    public Analysis setBackUrlInfo(BackUrlInfo backUrlInfo) { this.backUrlInfo = backUrlInfo; return this; }
    public Analysis setInterfaceVersion(int interfaceVersion) { this.interfaceVersion = interfaceVersion; return this; }
    public Analysis setRenderType(int renderType) { this.renderType = renderType; return this; }
    public Analysis setScene(int scene) { this.scene = scene; return this; }
    public Analysis setDfrom(int dfrom) { this.dfrom = dfrom; return this; }
    public Analysis setClickResponse(int clickResponse) { this.clickResponse = clickResponse; return this; }
}
