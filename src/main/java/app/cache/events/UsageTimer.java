/*
 * Measures foreground time and keeps three running totals in MmkvStore: all-time seconds, seconds
 * for the current calendar day and seconds within 24 hours of a stored start time. resume() stamps
 * the elapsed-realtime clock, and pause() adds the gap since that stamp to each total, so resume
 * must run before pause for anything to be counted. The day and 24-hour totals start from their
 * stored values only while the stored date or start time still applies, and otherwise from zero.
 */
package app.cache.events;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.device.DeviceInfo2;

import ad.report.MmkvStore;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class UsageTimer {
    public long totalSeconds = MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 181), 0);    // 总在线秒数
    public long todaySeconds = isSameDay() ? MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 186), 0) : 0;    // 今日在线秒数
    public long recentSeconds = isWithinDay() ? MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 205), 0) : 0;   // 24小时内在线秒数
    public long lastActiveTime;  // 上次活跃时间戳
    public long sessionSeconds;  // 本次启动在线秒数

    public void onStart() {
    }

    public void onStop() {
    }

    /**
     * 恢复计时 - 记录当前时间戳
     */
    public void resume() {
        lastActiveTime = DeviceInfo2.getElapsedRealtime();
    }

    /**
     * 暂停计时 - 累计在线时长
     */
    public void pause() {
        accumulateUsage();
    }

    /**
     * 累计在线时长到各项统计
     */
    public void accumulateUsage() {
        // Zero means resume has not stamped a start yet, so there is no interval to add.
        if (lastActiveTime <= 0) return;

        long now = DeviceInfo2.getElapsedRealtime();
        // The time is cut to whole seconds. For example, a stamp of 5000 ms and a now of 12500 ms
        // give 7, and the leftover 500 ms is dropped because the stamp is reset below.
        long duration = (now - lastActiveTime) / 1000;
        if (duration > 0) {
            sessionSeconds += duration;
            totalSeconds += duration;
            MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 181), totalSeconds);

            if (isSameDay()) {
                todaySeconds += duration;
                MmkvStore.putLong(StringDecoder2.decode(new byte[]{}, 186), todaySeconds);
            }

            if (isWithinDay()) {
                recentSeconds += duration;
                MmkvStore.putLong(StringDecoder.decode(new byte[]{}, 205), recentSeconds);
            }
        }

        // Restamping means the next call counts only the time after this one, so a span is not
        // added twice.
        lastActiveTime = DeviceInfo2.getElapsedRealtime();
    }

    /**
     * 判断是否同一天
     */
    public boolean isSameDay() {
        String lastDate = MmkvStore.getString(StringDecoder.decode(new byte[]{}, 111), "");
        return lastDate.equals(getTodayDate());
    }

    /**
     * 获取今日日期字符串
     */
    public final String getTodayDate() {
        SimpleDateFormat format = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, 55), Locale.CHINA);
        return format.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 判断是否在24小时内
     */
    public boolean isWithinDay() {
        long firstTime = MmkvStore.getLong(StringDecoder.decode(new byte[]{}, 243), 0);
        long diff = System.currentTimeMillis() - firstTime;
        // A start time in the future gives a negative diff and is rejected; a diff of exactly
        // 86,400,000 ms still counts.
        return diff > 0 && diff <= 24 * 3600 * 1000L;
    }
}
