/*
 * Logs each incoming event and, only for the one name equal to a decoded constant, increments two
 * persistent counters in MmkvStore and forwards the event to the registered listener if that name
 * is in the monitored list. setListener and setEventList configure forwarding and ignore null (or
 * empty) input, keeping what was set before; getInstance creates the shared instance on first use.
 */
package app.cache.events;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.impl.transport.log.Logger;
import ad.report.MmkvStore;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 事件调度中心
 *
 */

public class EventDispatcher {
    /**
     * Stays null until setEventList receives a non-empty list.
     */
    public ArrayList<String> monitorEvents;

    public static EventDispatcher instance;

    public static EventDispatcher getInstance() {
        if (instance == null) {
            instance = new EventDispatcher();
        }
        return instance;
    }

    public EventCallbacks.AppointEventListener listener;

    public void record(String eventName, HashMap<String, String> map) {
        String msg = StringDecoder2.decode(new byte[]{}, 166) + eventName + StringDecoder.decode(new byte[]{}, 212) + map;
        Logger.log(StringDecoder.decode(new byte[]{}, 184), msg);
        // 发送事件消息
        if (StringDecoder2.decode(new byte[]{}, 235).equals(eventName)) {
            // Both counting methods read map without a null check, so a null map ends the call
            // here.
            if (map == null) {
                return;
            }
            //计数
            countEvent(map);
            countEventKey(map);
            // 指定事件监听
            if (monitorEvents != null && monitorEvents.contains(eventName) && listener != null) {
                listener.onEvent(eventName, map);
            }
        }
    }

    public void setListener(EventCallbacks.AppointEventListener listener) {
        String msg = StringDecoder2.decode(new byte[]{}, 66) + listener;
        Logger.log(StringDecoder.decode(new byte[]{}, 217), msg);
        if (listener != null) {
            this.listener = listener;
        }
    }

    public void setEventList(ArrayList<String> list) {
        String msg = StringDecoder.decode(new byte[]{}, 206) + list;
        Logger.log(StringDecoder2.decode(new byte[]{}, 10), msg);
        if (list != null && list.size() > 0) {
            this.monitorEvents = list;
        }
    }

    /**
     * 计数
     */
    public final void countEvent(HashMap<String, String> parameters) {
        String msg = StringDecoder.decode(new byte[]{}, 203) + parameters;
        Logger.log(StringDecoder2.decode(new byte[]{}, 73), msg);
        String key = parameters.get(StringDecoder2.decode(new byte[]{}, 18));
        // Read, add one, write back: an unseen key reads 0 and so stores 1. A missing parameter
        // gives null, which string concatenation turns into the text null inside the key.
        int count = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 44) + key, 0) + 1;
        MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 44) + key, count);
    }

    public final void countEventKey(HashMap<String, String> parameters) {
        String msg = StringDecoder.decode(new byte[]{}, 50) + parameters;
        Logger.log(StringDecoder2.decode(new byte[]{}, 32), msg);
        String counterKey = parameters.get(StringDecoder2.decode(new byte[]{}, 197));
        String filterValue = parameters.get(StringDecoder2.decode(new byte[]{}, 67));
        // Counting is skipped when the filter value is null, empty or equal to a decoded constant;
        // the counted key comes from a different parameter than the one tested.
        if (!TextUtils.isEmpty(filterValue) && !StringDecoder.decode(new byte[]{}, 76).equals(filterValue)) {
            int count = MmkvStore.getInt(StringDecoder2.decode(new byte[]{}, 35) + counterKey, 0) + 1;
            MmkvStore.putInt(StringDecoder2.decode(new byte[]{}, 35) + counterKey, count);
        }
    }
}
