package com.vivo.mobilead.model;

import org.json.JSONObject;

/** A strategy (configuration) answer of the strategy server, as the strategy manager keeps it. */
public class StrategyModel {
    private final JSONObject json;

    public StrategyModel(JSONObject json) {
        this.json = json == null ? new JSONObject() : json;
    }

    public JSONObject getJson() {
        return json;
    }
}
