package com.vivo.mobilead.splash.splashlink;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

/** Keeps the load-chain timing of each splash request (by task key): the time each stage was reached. */
public final class SplashLinkManager {

    private static final SplashLinkManager INSTANCE = new SplashLinkManager();
    private final ConcurrentHashMap<String, SplashLink> tasks = new ConcurrentHashMap<>();

    public static SplashLinkManager getInstance() {
        return INSTANCE;
    }

    /** Notes the time of a stage; the first stage of a key starts its link, which reports itself later. */
    public void putLink(String taskKey, String stage) {
        if (TextUtils.isEmpty(taskKey) || stage == null) {
            return;
        }
        SplashLink link = tasks.computeIfAbsent(taskKey, key -> {
            SplashLink created = new SplashLink();
            created.setTaskKey(key);
            created.delayRunTask();
            return created;
        });
        link.putLink(stage, System.currentTimeMillis());
    }

    public void removeTask(String taskKey) {
        if (taskKey != null) {
            tasks.remove(taskKey);
        }
    }
}
