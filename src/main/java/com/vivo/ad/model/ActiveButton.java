package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * The animated action button of an ad (a Lottie file at url). Its type says the gesture that
 * triggers it: 1-4 slide (1, 2 upwards), 5-7 shake (7 = twist), 8 wipe, else a tap.
 */
public class ActiveButton implements Serializable {
    private int type;
    private String url;
    private int layout;
    private AreaSize buttonArea;
    private AreaSize clickArea;
    private AreaSize slideArea;
    private TriggerThreshold triggerThreshold;

    public ActiveButton() {
    }

    public ActiveButton(JSONObject json) {
        type = JsonParserUtil.getInt("type", json);
        url = JsonParserUtil.getString("url", json);
        layout = JsonParserUtil.getInt("layout", json);
        JSONObject o;
        if ((o = JsonParserUtil.getObject("buttonArea", json)) != null) buttonArea = new AreaSize(o);
        if ((o = JsonParserUtil.getObject("clickArea", json)) != null) clickArea = new AreaSize(o);
        if ((o = JsonParserUtil.getObject("slideArea", json)) != null) slideArea = new AreaSize(o);
        if ((o = JsonParserUtil.getObject("triggerThreshold", json)) != null) triggerThreshold = new TriggerThreshold(o);
    }

    public static boolean isSlideType(int type) { return type >= 1 && type <= 4; }
    public static boolean isShakeType(int type) { return type >= 5 && type <= 7; }
    public static boolean isWipeType(int type) { return type == 8; }
    public static boolean isHandType(int type) { return !isSlideType(type) && !isShakeType(type) && !isWipeType(type); }
    /** A tap on the button counts as a click, except on a wipe button. */
    public static boolean allowClick(int type) { return !isWipeType(type); }

    public boolean isSlideType() { return isSlideType(type); }
    public boolean isShakeType() { return isShakeType(type); }
    public boolean isWipeType() { return isWipeType(type); }
    public boolean allowClick() { return allowClick(type); }

    /** Usable when it has an animation file and, unless it is a wipe, an area to draw in. */
    public boolean isUsable() {
        return url != null && url.length() > 0 && (isWipeType() || (buttonArea != null && buttonArea.isUsable()));
    }

    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public int getLayout() { return layout; }
    public AreaSize getButtonArea() { return buttonArea; }
    public AreaSize getClickArea() { return clickArea; }
    public void setClickArea(AreaSize clickArea) { this.clickArea = clickArea; }
    public AreaSize getSlideArea() { return slideArea; }
    public TriggerThreshold getTriggerThreshold() { return triggerThreshold; }
    public void setTriggerThreshold(TriggerThreshold triggerThreshold) { this.triggerThreshold = triggerThreshold; }
}
