/*
 * Holds one ad's server settings, read once from a single JSON object in the constructor and
 * afterwards only read through getters. Scalar settings are copied straight into final fields. The
 * nested buttonStyle object, the eCommerce and clickRewardStyles arrays and the trigAction object
 * become a ButtonStyle, a map keyed by type, a list and a raw key-value map. Those three
 * collections are final references to mutable HashMap and ArrayList instances, and the getters
 * return them as they are, so a caller that changes one changes what every later reader of this
 * config sees.
 */
package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/** The server's settings for one ad: click areas, buttons, timings, styles. */
public class AdConfig implements Serializable {
    private final int clickableCtl;
    private final int showActiveReminder;
    private final int activeReminderInterval;
    private final String installText;
    private final boolean transDld;
    private final int inAdPage;
    private final int notInAdPage;
    private final int activityControl;
    private final int clickRewardStyleType;
    private final long h5CloseBtnDelayShowTime;
    private final int incentiveVideoGetRewardSec;
    private final int playEndInteraction;
    private final int playPercentCloseBtn;
    private final int showContentIncentiveAdType;
    private final int spRenderType;
    private final int videoLoadCloseBtn;
    private final boolean triggerClickAfterSlide;
    private final int interstitialStyle;
    private final String boxTitle;
    private final long adCacheEffectiveTime;
    private final int iconRequestInterval;
    /**
     * Not final because it is assigned only when the buttonStyle object is present; otherwise it
     * stays null and getButtonStyle returns null.
     */
    private ButtonStyle buttonStyle;
    private final HashMap<Integer, ECommerce> eCommerceList = new HashMap<>();
    private final HashMap<String, Object> trigActionMap = new HashMap<>();
    private final List<RetentionPopWinStyleConfig> clickRewardStyleList = new ArrayList<>();

    public AdConfig(JSONObject json) {
        // This is the only field read with an explicit -1 argument; every other field here uses
        // the two-argument form of the parser.
        clickableCtl = JsonParserUtil.getInt("clickableCtl", json, -1);
        showActiveReminder = JsonParserUtil.getInt("showActiveReminder", json);
        activeReminderInterval = JsonParserUtil.getInt("activeReminderInterval", json);
        installText = JsonParserUtil.getString("installText", json);
        transDld = JsonParserUtil.getBoolean("transDld", json);
        inAdPage = JsonParserUtil.getInt("inAdPage", json);
        notInAdPage = JsonParserUtil.getInt("notInAdPage", json);
        activityControl = JsonParserUtil.getInt("activityControl", json);
        clickRewardStyleType = JsonParserUtil.getInt("clickRewardStyleType", json);
        h5CloseBtnDelayShowTime = JsonParserUtil.getLong("h5CloseBtnDelayShowTime", json);
        incentiveVideoGetRewardSec = JsonParserUtil.getInt("incentiveVideoGetRewardSec", json);
        playEndInteraction = JsonParserUtil.getInt("playEndInteraction", json);
        playPercentCloseBtn = JsonParserUtil.getInt("playPercentCloseBtn", json);
        showContentIncentiveAdType = JsonParserUtil.getInt("showContentIncentiveAdType", json);
        spRenderType = JsonParserUtil.getInt("spRenderType", json);
        videoLoadCloseBtn = JsonParserUtil.getInt("videoLoadCloseBtn", json);
        triggerClickAfterSlide = JsonParserUtil.getBoolean("triggerClickAfterSlide", json);
        interstitialStyle = JsonParserUtil.getInt("interstitialStyle", json);
        boxTitle = JsonParserUtil.getString("boxTitle", json);
        adCacheEffectiveTime = JsonParserUtil.getLong("adCacheEffectiveTime", json);
        iconRequestInterval = JsonParserUtil.getInt("iconRequestInterval", json);
        JSONObject o = JsonParserUtil.getObject("buttonStyle", json);
        if (o != null) {
            buttonStyle = new ButtonStyle(o);
        }
        // The null check sits in the loop condition, so a missing array runs zero iterations.
        // optJSONObject yields null for an element that is not an object, and that null is passed
        // to the ECommerce constructor as is. Entries are keyed by getType(), so a later entry of
        // the same type replaces an earlier one: types 3, 5, 3 give a map of two, holding the
        // second 3.
        JSONArray array = JsonParserUtil.getJSONArray("eCommerce", json);
        for (int i = 0; array != null && i < array.length(); i++) {
            ECommerce eCommerce = new ECommerce(array.optJSONObject(i));
            eCommerceList.put(eCommerce.getType(), eCommerce);
        }
        // The list keeps the array's order, and every element is added, duplicates included.
        array = JsonParserUtil.getJSONArray("clickRewardStyles", json);
        for (int i = 0; array != null && i < array.length(); i++) {
            clickRewardStyleList.add(new RetentionPopWinStyleConfig(array.optJSONObject(i)));
        }
        o = JsonParserUtil.getObject("trigAction", json);
        if (o != null) {
            // Values are copied with opt, untyped, as org.json holds them (String, Number,
            // Boolean, nested JSONObject or JSONArray), so readers must cast them; the HashMap
            // keeps no key order.
            for (Iterator<String> keys = o.keys(); keys.hasNext(); ) {
                String key = keys.next();
                trigActionMap.put(key, o.opt(key));
            }
        }
    }

    /** Bitmask of the areas that may click (-1: not set by the server, all may). */
    public int getClickableCtl() { return clickableCtl; }
    public HashMap<Integer, ECommerce> getECommerceList() { return eCommerceList; }
    public int getShowActiveReminder() { return showActiveReminder; }
    public int getActiveReminderInterval() { return activeReminderInterval; }
    public ButtonStyle getButtonStyle() { return buttonStyle; }
    public String getInstallText() { return installText; }
    public Map<String, Object> getTrigActionMap() { return trigActionMap; }
    public boolean isTransDld() { return transDld; }
    public int getInAdPage() { return inAdPage; }
    public int getNotInAdPage() { return notInAdPage; }
    public List<RetentionPopWinStyleConfig> getClickRewardStyleList() { return clickRewardStyleList; }
    public int getActivityControl() { return activityControl; }
    public int getClickRewardStyleType() { return clickRewardStyleType; }
    public long getH5CloseBtnDelayShowTime() { return h5CloseBtnDelayShowTime; }
    public int getIncentiveVideoGetRewardSec() { return incentiveVideoGetRewardSec; }
    public int getPlayEndInteraction() { return playEndInteraction; }
    public int getPlayPercentCloseBtn() { return playPercentCloseBtn; }
    public int getShowContentIncentiveAdType() { return showContentIncentiveAdType; }
    public int getSpRenderType() { return spRenderType; }
    public int getVideoLoadCloseBtn() { return videoLoadCloseBtn; }
    public boolean isTriggerClickAfterSlide() { return triggerClickAfterSlide; }
    public int getInterstitialStyle() { return interstitialStyle; }
    public String getBoxTitle() { return boxTitle; }
    public long getAdCacheEffectiveTime() { return adCacheEffectiveTime; }
    public int getIconRequestInterval() { return iconRequestInterval; }
}
