package com.vivo.mobilead.manager;

import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.mobilead.model.StrategyModel;

import org.json.JSONObject;

import java.util.HashMap;

/** Keeps the last strategy (configuration) answer of the strategy server and the ad settings read from it. */
public class StrategyManager {
    private static final StrategyManager INSTANCE = new StrategyManager();

    /** Ad settings of the strategy: the splash action button's text styles by button kind and install state. */
    public static class VivoAdConfig {
        public HashMap<Integer, HashMap<String, SplashBtnConfig>> splashBtnMap;
    }

    private final VivoAdConfig vivoAdConfig = new VivoAdConfig();
    private volatile StrategyModel strategy;

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public StrategyModel save(JSONObject json) {
        strategy = new StrategyModel(json);
        return strategy;
    }

    public VivoAdConfig getVivoAdConfig() {
        return vivoAdConfig;
    }
}
