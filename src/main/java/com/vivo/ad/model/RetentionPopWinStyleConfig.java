package com.vivo.ad.model;

import com.vivo.ic.jsonparser.JsonParserUtil;

import java.io.Serializable;

import org.json.JSONObject;

/** One style of the "stay for the reward" pop-up; triggeringBehavior names the action that shows it. */
public class RetentionPopWinStyleConfig implements Serializable {
    private final int triggeringBehavior;

    public RetentionPopWinStyleConfig(JSONObject json) {
        triggeringBehavior = JsonParserUtil.getInt("triggeringBehavior", json);
    }

    public int getTriggeringBehavior() { return triggeringBehavior; }
}
