/*
 * Keeps a process-wide map of UsageTimer objects keyed by integer and fans activity lifecycle
 * calls out to all of them, while handing event recording, initialization and settings to the
 * AuditTracker singleton. onCreate seeds one timer under key 0 only while the map is empty, so
 * repeated calls add nothing; onResume, onPause, onStop and onDestroy then resume, pause or stop
 * every stored timer. onActivityChanged starts the timers only for the activity whose local class
 * name equals a remotely configured value.
 */
package app.cache.events;

import android.app.Activity;
import android.text.TextUtils;

import java.util.Collection;
import java.util.HashMap;

import app.config.loader.RemoteConfig;
import app.util.BaseSingleton;
import app.base.impl.transport.log.Logger;
import ad.report.MmkvStore;
import app.cache.events.audit.AuditTracker;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 事件调度器发射器
 *
 */

public class EventSink extends BaseSingleton {

    /**
     * Shared by every lifecycle method; the shown code only ever adds key 0, and lifecycle calls
     * made before onCreate find it empty and do nothing.
     */
    public final HashMap<Integer, UsageTimer> timer = new HashMap<>();

    public EventSink() {
        new HashMap<>();
        new HashMap<>();
    }

    public static EventSink getInstance() {
        return (EventSink) BaseSingleton.getInstance(EventSink.class);
    }

    public static EventSink instance() {
        return getInstance();
    }

    /** Starts the online-time timer with the first activity. */
    public void onCreate() {
        if (timer.isEmpty()) {
            timer.put(0, new UsageTimer());
        }
    }

    public void onResume() {
        resume();
    }

    public void onPause() {
        pause();
    }

    public void onDestroy(Activity activity) {
        // Stops every timer, whichever activity is being destroyed.
        onStop();
    }

    public void setActiveFlag(int activeFlag) {
        // Stores the flag under one fixed decoded key, so each call overwrites the previous value
        // rather than counting.
        saveCount(activeFlag);
    }

    /**
     * 数据记录
     */
    public void event(String eventName, HashMap<String, String> parameters) {
        AuditTracker.getInstance().dispatch(eventName, parameters);
    }

    /**
     * 初始化
     *
     */
    public void init() {
        AuditTracker.getInstance().init();
    }


    /**
     * 停止所有计时器
     *
     */
    public void onStop() {
        if (timer.size() > 0) {
            Collection<UsageTimer> list = timer.values();
            for (UsageTimer v : list) {
                v.onStop();
            }
        }
    }

    public void saveCount(int actionType) {
        MmkvStore.putInt(StringDecoder.decode(new byte[]{}, 136), actionType);
    }

    /**
     * 恢复所有计时器
     *
     */
    public void resume() {
        if (timer.size() > 0) {
            Collection<UsageTimer> list = timer.values();
            for (UsageTimer v : list) {
                v.resume();
            }
        }
    }

    public void onActivityChanged(Activity activity) {
        // 指定页面停留时长监听
        if (activity != null && TextUtils.equals(activity.getLocalClassName(), RemoteConfig.headline().flagI()) && timer.size() > 0) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 177));
            Collection<UsageTimer> list = timer.values();
            for (UsageTimer v : list) {
                v.onStart();
            }
        }
    }

    /**
     * 暂停所有计时器
     *
     */
    public void pause() {
        if (timer.size() > 0) {
            Collection<UsageTimer> list = timer.values();
            for (UsageTimer v : list) {
                v.pause();
            }
        }
    }

    public void setSettings(SettingsStore settings) {
        AuditTracker.getInstance().setSettings(settings);
    }
}
