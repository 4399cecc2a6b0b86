/*
 * Central entry point for reporting events. start runs the setup once: lists, scheduler, time
 * sync, upload queue, report service, tracker and timer, then the replay of events cached before
 * it. report filters each event through checkReportable, adds the common fields, and then does one
 * of two things. While not initialized, it caches the event. Otherwise it queues it, with
 * primary-list types going through add and others through offer, and flushes once 30 are waiting.
 * onResume and onPause time the foreground spans of IBase activities.
 */
package app.net.api.http.task;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.qq.e.base.IBase;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

import app.base.impl.transport.log.Logger;
import ad.report.MmkvStore;
import ad.report.NtpTimeSync;
import app.net.api.http.task.TaskScheduler;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import app.cache.sync.PendingUploadQueue;
import app.net.api.http.ReportService;

public class StatReporter {
	
	public static StatReporter instance;
    public Context context;

    /**
     * Synced time of the last getCacheSize call.
     */
    public long resumeTime = 0;
    /**
     * Set only when start completes every step. While false, report caches events in TaskScheduler
     * instead of queueing them.
     */
    public boolean initialized = false;

    public static StatReporter getInstance() {
        if (instance == null) {
            instance = new StatReporter();
        }
        return instance;
    }



    /**
     * 初始化
     * @param application Application 实例
     */
    public void init(Application application) {
		// Clears the report lists and marks the scheduler running, which runPending checks before
		// replaying.
		AdManager.getInstance().refresh();	
		TaskScheduler.getInstance().start();
	}
    /**
     * 上下文初始化：注册配置与调度
     * @param context 上下文
     */
	public void start(Context context) {
		// A start that threw leaves the flag false, so a later call repeats the whole sequence.
		if (initialized) {
			return;
		}
        Logger.d(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 16));
        this.context = context;
        try {
            updateConfig();
            // Registers one task. With none, getSize is 0 and checkReportable drops every event.
            TaskScheduler.getInstance().schedule(StringDecoder.decode(new byte[]{}, 213), 0);
            // The lists are loaded before the replay, so replayed events are filtered by the saved
            // config.
            AdManager.getInstance().loadConfig();
            NtpTimeSync.getInstance().syncTime();
            PendingUploadQueue.getInstance().attach(context);
            ReportService.getInstance().prepare();
            ActivityTracker.getInstance().loadState();
            ReportTimer.getInstance().start();
            TaskScheduler.getInstance().resume();
            TaskScheduler.getInstance().runPending();
            PendingUploadQueue.getInstance().drain();
            initialized = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.d(StringDecoder2.decode(new byte[]{}, 117), StringDecoder.decode(new byte[]{}, 134) + e);
        }
	}
	
	public void saveString(String packName) {
		MmkvStore.putString(StringDecoder.decode(new byte[]{}, 175), packName);
	}
	public void updateConfig() {
		TaskScheduler.getInstance().refreshAll();
	}
	
	/**
	 * Compares the synced time with a stored timestamp; 86400000 ms is one day. A gap of a full
	 * day or more returns the first value and a shorter gap the second. With nothing stored, the
	 * saved time reads 0, so the first value is returned.
	 */
	public String getDailyKey() {
		long now = NtpTimeSync.getInstance().getNow().getTime();
		long saveTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 126), 0);
		if (now - saveTime >= 86400000) {
			return StringDecoder2.decode(new byte[]{}, 146);
		}
		return StringDecoder.decode(new byte[]{}, 67);
	}

	/**
	 * 快速上报事件
	 * @param type 事件类型
	 * @param data 数据内容
	 */
	public void reportEvent(String type, HashMap<String, Object> data) {
		// Queues the map as JSON and drains at once, without report's filters or common fields.
		PendingUploadQueue.getInstance().add(type, new JSONObject(data).toString());
        PendingUploadQueue.getInstance().drain();
	}

    /**
     * 以字符串数据快速上报事件
     * @param type 事件类型
     * @param data 数据内容
     */
	public void reportStringEvent(String type, HashMap<String, String> data) {
        TaskScheduler.getInstance().submit(type, data);
	}
	public void reportAction(int bussi, String actionId, String page) {
        HashMap<String, Object> payload = ActivityTracker.getInstance().buildEventMap(bussi, actionId, page);
        report(StringDecoder2.decode(new byte[]{}, 148), payload);
	}
	/**
	 * 记录事件开始时间
	 */
	public void getCacheSize() {
        // Updates the resume time on every call. startTime is set only while it is 0, so repeated
        // calls keep the earliest start.
        resumeTime = NtpTimeSync.getInstance().getNow().getTime();
        if (startTime == 0) {
            startTime = NtpTimeSync.getInstance().getNow().getTime();
        }
	}

    /**
     * 记录日志
     * @param message 日志内容
     */
	public void logMessage(String message) {
        TaskScheduler.getInstance().log(message);
	}



    /**
     * 停止定时器
     */
	public void flush() {
		// Only stops the periodic upload; destroy flushes the queue after it.
		ReportTimer.getInstance().stop();
	}

	public void initActivity() {
		getCacheSize();
	}

	public void destroy() {
		flush();
		PendingUploadQueue.getInstance().flush();
	}

	public void sendRealTimeReport(String type, HashMap<String, Object> params) {
		report(type, params);
		PendingUploadQueue.getInstance().flush();
	}

	/**
	 * 发送上报
	 * @param type 上报类型
	 * @param params 上报参数
	 */
	public void sendReport(String type, Map<String, Object> params) {
        PendingUploadQueue.getInstance().add(type, params);
	}

    /**
     * 立即上报
     * @param data 上报数据
     */
    public void upload(Map<String, Object> data) {
        TaskScheduler.getInstance().uploadNow(data);
    }

    /**
     * 填充通用参数
     * @param type 事件类型
     * @param data 数据容器
     */
	public void fillCommonParams(String type, Map<String, Object> data) {
		// Each event gets its type, the synced time, a random UUID, two stored counters, the sync
		// flag, a stored string and the elapsed realtime, then any extras set through upload.
		data.put(StringDecoder.decode(new byte[]{}, 106), type);
		data.put(StringDecoder.decode(new byte[]{}, 59), NtpTimeSync.getInstance().getNow().getTime());
		data.put(StringDecoder2.decode(new byte[]{}, 229), UUID.randomUUID().toString());
		// getValue advances the stored counter by 1 and saves it: a stored 41 becomes 42, and 42
		// goes into the event.
		data.put(StringDecoder.decode(new byte[]{}, 198),
				TaskScheduler.getInstance().getValue(StringDecoder.decode(new byte[]{}, 169), 1));
		data.put(StringDecoder2.decode(new byte[]{}, 13),
				TaskScheduler.getInstance().getValue(StringDecoder.decode(new byte[]{}, 217), 1));
		data.put(StringDecoder2.decode(new byte[]{}, 168), NtpTimeSync.getInstance().synced ? 1 : 0);
		data.put(StringDecoder2.decode(new byte[]{}, 236), MmkvStore.getString(StringDecoder.decode(new byte[]{}, 40), ""));
		data.put(StringDecoder2.decode(new byte[]{}, 138), NtpTimeSync.getInstance().elapsedRealtime());
		// The extras are added last, so a key there replaces the common field of the same name.
		HashMap<String, Object> extras = TaskScheduler.getInstance().extras;
		if (extras != null && extras.size() > 0) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 132), StringDecoder2.decode(new byte[]{}, 23) + extras);
			data.putAll(extras);
		}
	}

    /**
     * 统一上报入口
     * @param type 上报类型
     * @param params 上报参数
     */
	public synchronized void report(String type, Map<String, Object> params) {
		try {
            // true means the event was dropped or held back, so nothing more is done with it.
            boolean handled = checkReportable(type, params);
            if (handled) {
                return;
            }
			// A null params becomes a fresh map. Otherwise the caller's own map is filled in
			// place.
			Map<String, Object> data = (params == null) ? new HashMap<>() : params;
			if (StringDecoder.decode(new byte[]{}, 215).equals(type) || StringDecoder.decode(new byte[]{}, 215).equals(type)) {
                // Adds the data held under list 0, stored under the type followed by "0", or
                // nothing when none is held.
                data.putAll(TaskScheduler.getInstance().getListItems(type, 0));
			}
			fillCommonParams(type, data);
            if (!initialized) {
                // 未初始化时交给调度器处理
                TaskScheduler.getInstance().cacheEvent(type, data);
                return;
            }
            ActivityTracker.getInstance().handleCommand(type, data);
            boolean sent = tryLocalSend(type, data);
            if (!sent) {
                PendingUploadQueue.getInstance().offer(type, new JSONObject(data).toString());
            }
            // Flushes at 30 or more waiting, so a burst uploads before the timer's next tick.
            if (PendingUploadQueue.getInstance().getSize() >= 30) {
                PendingUploadQueue.getInstance().flush();
            }
		} catch (Throwable e) {
			// Any error is logged and the event is lost, so report itself never throws.
			e.printStackTrace();
			Logger.e(StringDecoder.decode(new byte[]{}, 209), StringDecoder2.decode(new byte[]{}, 161) + e);
		}
	}

    /**
     * 尝试在预置主名单内上报（入队）
     * @param type 事件类型
     * @param data 事件数据
     * @return 是否已处理（已入主名单）
     */
    public final boolean tryLocalSend(String type, Map<String, Object> data) {
        // Primary-list types are queued as a map through add. report offers the others as a JSON
        // string.
        if (AdManager.getInstance().isInPrimaryList(type)) {
            PendingUploadQueue.getInstance().add(type, data);
            return true;
        }
        return false;
    }

	public boolean checkReportable(String type, Map<String, Object> data) {
		// Three checks, in this order. With no scheduled task, the event is dropped. When the
		// stored lock value equals a fixed string, it is dropped unless its type is ignored. A
		// type with a list number is handed to AdManager.enqueue and held.
		int size = TaskScheduler.getInstance().getSize();
		if (size == 0) {
            Logger.d(StringDecoder.decode(new byte[]{}, 34), StringDecoder.decode(new byte[]{}, 75));
			return true;
		}
        String lockTime = MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 244), "");
		if (StringDecoder.decode(new byte[]{}, 250).equals(lockTime) && !AdManager.getInstance().isIgnored(type)) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 117), type + StringDecoder2.decode(new byte[]{}, 75) + lockTime + StringDecoder.decode(new byte[]{}, 226));
			return true;
		}
		int listType = AdManager.getInstance().getListType(type);
		if (listType != -1) {
            Logger.d(StringDecoder.decode(new byte[]{}, 226), StringDecoder.decode(new byte[]{}, 255) + type + StringDecoder2.decode(new byte[]{}, 230) + data);
            AdManager.getInstance().enqueue(listType, type, data);
            return true;
        }
        return false;
	}
	
	public long startTime = 0;
	/**
	 * Only IBase activities close a span. The time since startTime goes to
	 * ActivityTracker.recordEvent, and startTime returns to 0 so the next resume opens a new span.
	 */
	public void onPause(Activity context) {
        Logger.d(StringDecoder2.decode(new byte[]{}, 153), StringDecoder.decode(new byte[]{}, 147) + context.getLocalClassName());
        boolean paused = context instanceof IBase;
        if (paused) {
            Logger.d(StringDecoder2.decode(new byte[]{}, 86), StringDecoder2.decode(new byte[]{}, 42) + startTime);
            synchronized (this) {
                if (startTime > 0) {
                    int duration = (int) (NtpTimeSync.getInstance().getNow().getTime() - startTime);
                    startTime = 0;
                    // A zero or negative span, as when the synced clock moves back, is not
                    // recorded.
                    if (duration > 0) {
                        ActivityTracker.getInstance().recordEvent(duration);
                    }
                }
            }
            // Flushes whenever an IBase activity pauses, whether or not a span was recorded.
            PendingUploadQueue.getInstance().flush();
        }
	}

	public void onResume(Activity context) {
		Logger.d(StringDecoder.decode(new byte[]{}, 227), StringDecoder.decode(new byte[]{}, 175) + context.getLocalClassName());
		boolean publicAct = (context instanceof IBase);
		// Opens a span only if none is open, so a second resume without a pause keeps the first
		// start.
		if (publicAct && startTime == 0) {
            startTime = NtpTimeSync.getInstance().getNow().getTime();
		}
	}
	public void recordInstallTime() {
		// Stores the current synced time only while the looked-up value reads 0 or is absent.
		if (MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 225), 0L) == 0) {
			MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 39), NtpTimeSync.getInstance().getNow().getTime());
		}
	}
}
