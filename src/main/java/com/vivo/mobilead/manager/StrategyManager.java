package com.vivo.mobilead.manager;

import com.vivo.ad.model.SplashBtnConfig;
import com.vivo.mobilead.model.StrategyModel;
import com.vivo.mobilead.net.RequestTaskUtil;
import com.vivo.mobilead.net.UrlHelpers;
import com.vivo.mobilead.parser.StrategyParser;
import com.vivo.mobilead.util.WorkerThread;

import app.base.impl.transport.log.Logger;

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
    private volatile StrategyModel strategy = new StrategyModel(null);

    public static StrategyManager getInstance() {
        return INSTANCE;
    }

    public StrategyModel save(JSONObject json) {
        strategy = new StrategyModel(json);
        return strategy;
    }

    /** The last strategy fetched; an empty one before the first answer. */
    public StrategyModel getStrategy() {
        return strategy;
    }

    /** Asks the strategy server (the ad server's /strategy) for the strategy, with the common parameters, off the calling thread. */
    public void requestStrategy() {
        WorkerThread.runOnWorkerThread(() -> {
            HashMap<String, String> params = new HashMap<>();
            UrlHelpers.appendGreneralInfomation(params);
            try {
                new StrategyParser().doParseData(RequestTaskUtil.post(RequestTaskUtil.adServer() + "/strategy", params));
            } catch (Exception e) {
                Logger.w("StrategyManager", "strategy request failed: " + e.getMessage());
            }
        });
    }

    public VivoAdConfig getVivoAdConfig() {
        return vivoAdConfig;
    }
}
