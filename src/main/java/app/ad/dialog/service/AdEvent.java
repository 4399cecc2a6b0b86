/*
 * Checks a quota before an operation and, when it is refused, shows a centred message dialog; it
 * also keeps a running monthly total in SharedPreferences. consumeQuota runs only when a config
 * flag or the remote headline switch is on. It reads the tier once from MmkvStore and compares the
 * request plus totalSeconds against limits for that tier. initPrefs must run before
 * resetIfMonthChanged, addUsage, getStoredTotal or onUsageRecorded, because they all dereference
 * timer. onUsageRecorded adds successful results to the total and stamps the save time.
 */
package app.ad.dialog.service;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import ad.report.ConfigReader2;
import com.yh.zjgwjh.vivo.R;

import java.text.DecimalFormat;
import java.util.Calendar;

import app.ad.sdk.common.dispatch.AdDispatcher;
import ad.report.DeviceInfoProvider;
import app.base.impl.transport.log.Logger;
import ad.report.MmkvStore;
import ad.report.ThreadUtils2;
import app.config.loader.RemoteConfig;
import ad.manager.core.AppContextHolder;
import app.dialog.service.PayConfig;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 额度检查与提示
 */
public class AdEvent {
    /*
     * 累计数据持久化
     * */
    public SharedPreferences timer = null;
    /**
     * Minus one means not yet loaded, so consumeQuota reads it from MmkvStore on first use and
     * caches it afterwards.
     */
    public int tier = -1;

    /*
    * 当前累计值
    * */
    public int totalSeconds = 0;

    public final void showMessage(final String message) {
        // Dialog creation and show are posted to the main thread, so callers may invoke this from
        // any thread.
        ThreadUtils2.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(AppContextHolder.getInstance().getContext(), R.style.rn0);
                dialog.setCancelable(true);// 按返回键能否取消
                dialog.setCanceledOnTouchOutside(false); // 设置窗口外是否可以点击

                Window window = dialog.getWindow();
                if (window != null) {
                    window.setBackgroundDrawable(null); // 去掉背景
                    WindowManager.LayoutParams attributes = window.getAttributes();
                    if (attributes != null) {
                        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
                        attributes.gravity = Gravity.CENTER;
                    }
                    window.setAttributes(attributes);
                }

                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(AppContextHolder.getInstance().getContext()).inflate(R.layout.fyr, null);
                TextView tvContent = (TextView) linearLayout.findViewById(R.id.tv_content);
                TextView tvOK = (TextView) linearLayout.findViewById(R.id.tv_OK);
                int screenWidth = DeviceInfoProvider.getInstance(AppContextHolder.getInstance().getContext()).getScreenWidth();
                // The content width is four fifths of the screen width, for example 864 pixels on
                // a 1080 pixel screen.
                dialog.setContentView(linearLayout, new LinearLayout.LayoutParams(screenWidth * 4 / 5, LinearLayout.LayoutParams.WRAP_CONTENT));
                tvOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.cancel();
                    }
                });
                tvContent.setText(message);
                dialog.show();
            }
        });
    }

    /**
     * Returns true only when a message dialog was shown, meaning the request is refused; it
     * returns false when the gate is off, when the tier is 18 or above, or when the amount fits
     * within the limits.
     */
    public boolean consumeQuota(final int second) {
        String string = ConfigReader2.readConfig(null, StringDecoder.decode(new byte[]{}, 111));
        if (((string != null && !string.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, 207))) || RemoteConfig.headline().isEnabled())) {
            try {
                // When an account handle exists, its value replaces the local total; a throw is
                // swallowed and the previous totalSeconds is kept.
                if (AdDispatcher.accountHandle != null)
                    totalSeconds = AdDispatcher.accountHandle.getVersion();
            } catch (Throwable ignored) {
            }
            if (tier == -1) {
                // If the first key is empty, a second key is read with a default, otherwise a
                // third key; a non-numeric value makes parseInt throw out of this method.
                tier = Integer.parseInt(TextUtils.isEmpty(MmkvStore.getString(StringDecoder2.decode(new byte[]{}, 99), "")) ?
                        MmkvStore.getString(StringDecoder.decode(new byte[]{}, 82), StringDecoder.decode(new byte[]{}, 51))
                        : MmkvStore.getString(StringDecoder.decode(new byte[]{}, 193), StringDecoder2.decode(new byte[]{}, 255)));
            }
            String message = StringDecoder.decode(new byte[]{}, 16) + totalSeconds + StringDecoder2.decode(new byte[]{}, 247) + tier;

            Logger.log(StringDecoder2.decode(new byte[]{}, 99), message);

            // 按档位限制单次与累计额度，未超出时不提示
            if (tier < 0) {
                // Negative and below-8 tiers always produce a message, whatever the amount.
                message = StringDecoder2.decode(new byte[]{}, 140);
            } else if (tier < 8) {
                message = StringDecoder.decode(new byte[]{}, 99);
            } else if (tier < 16) {
                // Tiers 8 to 15 refuse a single amount over 5000 or a running total over 20000.
                if (second > 5000 || totalSeconds + second > 20000) {
                    // The remainder is clamped at zero, so an over-limit total never shows a
                    // negative figure.
                    int remaining = (20000 - totalSeconds) >= 0 ? (20000 - totalSeconds) : 0;
                    DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, 105));
                    // The remainder is divided by 100 before formatting; for example, a total of
                    // 18000 with a request of 3000 exceeds 20000, leaves 2000, and formats 20.0.
                    final String p = decimalFormat.format(remaining / 100F);
                    message = StringDecoder2.decode(new byte[]{}, 250)
                            + p + StringDecoder.decode(new byte[]{}, 180);
                } else {
                    return false;
                }
            } else if (tier < 18) {
                // Tiers 16 and 17 use double the limits: 10000 per request and 40000 in total.
                if (second > 10000 || totalSeconds + second > 40000) {
                    int remaining = (40000 - totalSeconds) >= 0 ? (40000 - totalSeconds) : 0;
                    DecimalFormat decimalFormat = new DecimalFormat(StringDecoder2.decode(new byte[]{}, 34));
                    final String p = decimalFormat.format(remaining / 100F);
                    message = StringDecoder2.decode(new byte[]{}, 39)
                            + p + StringDecoder.decode(new byte[]{}, 41);
                } else {
                    return false;
                }
            } else {
                return false;
            }
            showMessage(message);
            return true;
        }
        return false;
    }

    /*
     * 初始化持久数据
     * */
    public void initPrefs(String name) {
        timer = AppContextHolder.getInstance().getApplication().getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
        // The total is loaded first, and then cleared if the last save fell in an earlier month.
        totalSeconds = timer.getInt(StringDecoder.decode(new byte[]{}, 6), 0);
        resetIfMonthChanged();
    }

    public int getStoredTotal() {
        // This key is separate from the one totalSeconds is saved under, and the monthly reset
        // does not clear it.
        return timer.getInt(StringDecoder2.decode(new byte[]{}, 145), 0);
    }

    /*
     * 如果上次保存的时间跟当前月份不一样，则重置累计数据
     * */
    public void resetIfMonthChanged() {
        Calendar currentTime = Calendar.getInstance();
        long currentTimeMills = System.currentTimeMillis();
        currentTime.setTimeInMillis(currentTimeMills);
        int currentMonth = currentTime.get(Calendar.MONTH);
        // With no stored timestamp the current time is used as the default, so the months match
        // and nothing resets.
        currentTime.setTimeInMillis(timer.getLong(StringDecoder2.decode(new byte[]{}, 181), currentTimeMills));
        int lastMonth = currentTime.get(Calendar.MONTH);
        if (currentMonth != lastMonth) {
            timer.edit().putInt(StringDecoder.decode(new byte[]{}, 6), 0).apply();
            totalSeconds = 0;
        }
    }

    /**
     * Returns the in-memory total, which an account handle may have overwritten.
     */
    public int getUsedToday() {
        return totalSeconds;
    }

    public void addUsage(final int second) {
        totalSeconds += second;
        // Both keys are incremented by the same amount, but each is written through its own apply
        // call.
        timer.edit().putInt(StringDecoder.decode(new byte[]{}, 6), getUsedToday()).apply();
        timer.edit().putInt(StringDecoder2.decode(new byte[]{}, 145), getStoredTotal() + second).apply();
    }

    public void onUsageRecorded(PayConfig config) {
        // The month check runs first, so a result recorded in a new month starts from zero.
        resetIfMonthChanged();
        // Only a result code of zero is counted; any other code leaves the totals and the
        // timestamp unchanged.
        if (config.getResultCode() == 0) {
            addUsage(config.getOrderStatus());
            timer.edit().putLong(StringDecoder2.decode(new byte[]{}, 181), System.currentTimeMillis()).apply();
            try {
                if (AdDispatcher.accountHandle != null) {
                    AdDispatcher.accountHandle.handle(config.getOrderStatus());
                    // After the handle records the amount, its value becomes the local total,
                    // replacing what addUsage stored.
                    totalSeconds = AdDispatcher.accountHandle.getVersion();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
