/*
 * Shows remotely configured notice dialogs one at a time. parseConfig reads a JSON string once
 * into a map of RemoteConfig entries and a list of numeric ids sorted from largest to smallest.
 * onConfigLoaded then takes the largest remaining id, drops it from both collections, and uses the
 * entry's status and counters stored through AdLoaderF to decide whether to show it. A skipped
 * entry leads straight to the next one, and a shown dialog's button either ends the process or
 * calls onConfigLoaded again, so each call consumes one queue entry. All state lives in the shared
 * instance from getInstance, and the same JSON string is passed along with every call.
 */
package app.notice.dialog;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.yh.zjgwjh.vivo.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.manager.core.AppContextHolder;
import app.ui.view.splash.config.PopupSettings;
import app.ui.view.callback.menu.AdDispatcher;
import app.ui.view.callback.menu.event.ConfigRequester;
import app.ui.view.callback.report.AdLoaderF;
import ad.report.HandlerUtils;
import app.base.impl.transport.log.Logger;
import ad.report.ThreadUtils2;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * 远程彈窗
 */
public class PopupManager {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    public static PopupManager instance;
    /**
     * Set by parseConfig after its first run, whether or not the string parsed, so later calls
     * never re-read or re-add entries.
     */
    public boolean loaded;

    /**
     * Tag for every log line here, and also the first argument of every AdLoaderF read and write
     * below.
     */
    public static String logTag = StringDecoder2.decode(new byte[]{}, 185);

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Sends the event only when AdDispatcher.configRequester has been set. Otherwise the map is
     * dropped without any error.
     */
    public static void report(Context context, HashMap<String, String> hashMap) {

        ConfigRequester configRequester = AdDispatcher.configRequester;
        if (configRequester != null) {
            configRequester.send(context, StringDecoder.decode(new byte[]{}, 180), hashMap);
        }
    }

    /**
     * The dialog currently shown. onConfigLoaded dismisses it before moving on to the next entry.
     */
    public Dialog dialog;

    public TextView titleView;
    public TextView contentView;
    public Button confirmButton;
    /**
     * Entry picked by the latest onConfigLoaded call. It is read again later by the delayed show
     * runnables.
     */
    public RemoteConfig selectedItem;
    /**
     * Entries not yet consumed, keyed by a string id from each config object. onConfigLoaded
     * removes each entry once it is picked, and isValidConfig fails once this map is empty.
     */
    public HashMap<String, RemoteConfig> itemsById = new HashMap<>();
    /**
     * Numeric ids in parse order at first. onConfigLoaded rebuilds it from the sorted ids array
     * and drops its head.
     */
    public List<Integer> idList = new ArrayList<>();
    public Object[] rawIds;
    /**
     * Remaining numeric ids, largest first. The first element is the next entry to consider.
     */
    public Integer[] ids;

    /**
     * Does nothing below API 17 or when there is no live activity, and in that case the queue does
     * not advance past this item. json is kept so the button can resume the queue with the same
     * config.
     */
    public void showDialog(final RemoteConfig item, final String json) {
        // 获取当前 Activity 实例

        Activity activity = AppContextHolder.getInstance().getActivity();

        // 检查 SDK 版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // 检查当前 Activity 是否有效
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // Reports that this item is being shown, keyed by its string id, before any view
                // is built.
                HashMap<String, String> stringStringHashMap = new HashMap<>();
                stringStringHashMap.put(StringDecoder.decode(new byte[]{}, 108), item.getId());
                stringStringHashMap.put(StringDecoder2.decode(new byte[]{}, 229), StringDecoder2.decode(new byte[]{}, 51));
                report(activity, stringStringHashMap);

                PopupSettings.getInstance().show(activity);
                // 创建 Dialog 并设置样式
                dialog = new Dialog(activity, R.style.djd);
                // The dialog cannot be dismissed by back or by an outside touch, so the confirm
                // button is its only exit.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                final RelativeLayout layout;
                // Layout style 0 selects one layout, and any other value selects the alternative.
                // Both layouts must provide the three views and ll_container looked up below.
                if (PopupSettings.getInstance().getLayoutStyle() == 0) {
                    layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.lw0, null);
                } else {
                    layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.viv, null);
                }
                titleView = layout.findViewById(R.id.h2g);
                contentView = layout.findViewById(R.id.xt4);
                confirmButton = layout.findViewById(R.id.xux);

                titleView.setText(item.getHeadline());
                contentView.setText(item.getContentText());
                titleView.setMovementMethod(ScrollingMovementMethod.getInstance());

                // Button type 1 means exit and type 2 means continue. For any other type the
                // layout's default label remains, and a click only cancels the dialog.
                if (item.getButtonType() == 1) {
                    confirmButton.setText(R.string.ds2);
                } else if (item.getButtonType() == 2) {
                    confirmButton.setText(R.string.n3g);
                }
                confirmButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item.getButtonType() == 1) {
                            exitProcess();
                        } else if (item.getButtonType() == 2) {
                            // Dismisses this dialog and evaluates the next queued entry, which may
                            // open a new dialog after a delay. cancel then runs on this same
                            // dialog object.
                            onConfigLoaded(json);
                        }
                        dialog.cancel();
                    }
                });
                dialog.setContentView(layout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                LinearLayout ll_container = layout.findViewById(R.id.ll_container);
                // Gives the content container full width and only the height it needs, centred in
                // the dialog's full-screen root.
                RelativeLayout.LayoutParams llp = new RelativeLayout.LayoutParams
                        (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                llp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                llp.addRule(RelativeLayout.CENTER_IN_PARENT);
                ll_container.setLayoutParams(llp);
                dialog.show();
            }
        }
    }

    /**
     * 結束所有任務並退出程式
     */
    public final void exitProcess() {
        Activity activity = AppContextHolder.getInstance().getActivity();

        // The system-service name comes from StringDecoder2, and the result is cast to
        // ActivityManager.
        ActivityManager activityManager = (ActivityManager) activity.getSystemService(StringDecoder2.decode(new byte[]{}, 190));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, every task of this app is logged, then finished and removed
            // from recents before the process ends.
            List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
            if (appTasks != null)
                for (ActivityManager.AppTask appTask : appTasks) {
                    Logger.info(logTag, StringDecoder2.decode(new byte[]{}, 79) + appTask.getTaskInfo());
                    appTask.finishAndRemoveTask();
                }
        }
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        // Ends the process with status 0 after the activity finish has been requested, so no later
        // code in this call runs.
        System.exit(0);
    }


    /**
     * Object[] 转换成 Integer[]
     */
    public Integer[] toIntegerArray(Object[] objects) {
        // Each element must be an Integer, or the cast throws ClassCastException. An empty input
        // gives an empty array.
        Integer[] integers = new Integer[objects.length];
        for (int i = 0; i < objects.length; i++) {
            integers[i] = (Integer) objects[i];
        }
        return integers;
    }

    /**
     * 解析配置 傳入一個字串。
     */
    public final void parseConfig(String str) {
        //json config
        if (!loaded) {
            // An empty or null string skips parsing but still sets loaded, so a later non-empty
            // string is ignored.
            if (!TextUtils.isEmpty(str)) {
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(str);
                    // Entries are read only when the serialized JSON contains a marker text.
                    // Without it, no entries are added and ids stays null.
                    if (jsonObject.toString().contains(StringDecoder.decode(new byte[]{6, 105, 14, 103, 9, 71, 40, 92, 53, 86, 51}, 106))) {
                        JSONArray items = jsonObject.optJSONObject(StringDecoder2.decode(new byte[]{}, 196)).optJSONArray(StringDecoder2.decode(new byte[]{}, 138));
                        Logger.info(logTag, StringDecoder2.decode(new byte[]{}, 83) + items.length());
                        for (int i = 0; i < items.length(); i++) {
                            RemoteConfig item = new RemoteConfig();

                            // 使用 optString 以避免异常
                            JSONObject config = items.optJSONObject(i);
                            item.setHeadline(config.optString(StringDecoder.decode(new byte[]{}, 251), StringDecoder.decode(new byte[]{}, 123)));
                            item.setHintText(config.optString(StringDecoder2.decode(new byte[]{}, 218), ""));
                            item.setColorHex(config.optString(StringDecoder.decode(new byte[]{}, 191), StringDecoder2.decode(new byte[]{}, 3)));
                            // Numeric fields fall back to StringDecoder defaults when missing. A
                            // non-numeric value throws NumberFormatException, which the
                            // JSONException catch does not handle, and in that case loaded stays
                            // false.
                            item.setNumericId(Integer.parseInt(config.optString(StringDecoder.decode(new byte[]{}, 148), StringDecoder2.decode(new byte[]{}, 219))));

                            int status = Integer.parseInt(config.optString(StringDecoder.decode(new byte[]{}, 145), StringDecoder.decode(new byte[]{}, 10)));
                            item.setStatus(status);
                            // A retry limit is read only for status 1003, the only status that
                            // uses it when deciding whether to show.
                            if (status == 1003) {
                                item.setRetryLimit(Integer.parseInt(config.optString(StringDecoder.decode(new byte[]{}, 99), StringDecoder.decode(new byte[]{}, 59))));
                            }
                            item.setPriority(Integer.parseInt(config.optString(StringDecoder2.decode(new byte[]{}, 60), StringDecoder.decode(new byte[]{}, 155))));
                            // Duplicate string ids overwrite the earlier entry, but each config
                            // object still adds its own number to idList.
                            itemsById.put(config.optString(StringDecoder.decode(new byte[]{}, 136), StringDecoder.decode(new byte[]{}, 26)), item);

                            idList.add(Integer.parseInt(config.optString(StringDecoder2.decode(new byte[]{}, 42), StringDecoder2.decode(new byte[]{}, 195))));
                        }
                        rawIds = idList.toArray();
                        ids = toIntegerArray(rawIds);
                        Logger.info(logTag, StringDecoder.decode(new byte[]{}, 203) + rawIds.length + StringDecoder2.decode(new byte[]{}, 98) + ids.length);
                        // 由大到小排序
                        for (int i = 0; i < ids.length; i++) {
                            for (int j = i + 1; j < ids.length; j++) {
                                if (ids[i] < ids[j]) {
                                    int temp = ids[i];
                                    ids[i] = ids[j];
                                    ids[j] = temp;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    // A malformed string leaves any entries parsed so far in place and still marks
                    // the config as loaded.
                    e.printStackTrace();
                }
            }
            loaded = true;
        }
    }

    /**
     * True only for a non-empty string that parses, contains a marker text, and leaves unconsumed
     * entries in itemsById. This is the stop condition for the onConfigLoaded chain.
     */
    public boolean isValidConfig(String str) {
        if (!TextUtils.isEmpty(str)) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(str);
                if (jsonObject.toString().contains(StringDecoder.decode(new byte[]{}, 104))) {
                    return !itemsById.isEmpty();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return false;
        } else {
            Logger.warn(logTag, StringDecoder.decode(new byte[]{}, 178));
            return false;
        }
    }

    public static PopupManager getInstance() {
        if (instance == null) {
            instance = new PopupManager();
        }
        return instance;
    }

    /**
     * Each call consumes one queued id. Suppose the sorted ids are [7,5,3]: the entry with numeric
     * id 7 is selected, ids becomes [5,3], and its status decides whether it is shown or whether
     * the next call moves on to 5.
     */
    public void onConfigLoaded(String str) {

        if (dialog != null)
            dialog.dismiss();

        // Has no effect after the first call, because later calls work on the already parsed
        // queue.
        parseConfig(str);
        if (isValidConfig(str)) {


            // ids is null when the marker was absent. That case never gets here, because
            // isValidConfig returns false first.
            if (ids.length > 0) {
                idList = new ArrayList<>(Arrays.asList(ids));
                for (Map.Entry<String, RemoteConfig> item : itemsById.entrySet()) {
                    // Picks the entry whose numeric id equals the largest remaining id. If several
                    // entries share that number, the last one seen in map iteration wins.
                    if (item.getValue().getNumericId() == idList.get(0)) {
                        selectedItem = item.getValue();
                    }
                }
                Logger.info(logTag, StringDecoder2.decode(new byte[]{}, 34) + idList);

                // The head is removed from the queue and the picked entry from the map before the
                // status check, so a skipped entry is not considered again.
                idList.remove(0);
                if (selectedItem != null) itemsById.remove(selectedItem.getId());
                ids = toIntegerArray(idList.toArray());
                Logger.info(logTag, StringDecoder.decode(new byte[]{}, 7) + ids);
                if (selectedItem != null) {
                    Logger.info(logTag, StringDecoder2.decode(new byte[]{}, 120) + selectedItem.getId() + StringDecoder2.decode(new byte[]{}, 217) + selectedItem.getStatus());

                    ThreadUtils2.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Each case shows the dialog after 1000 ms when its stored limit
                            // allows, and otherwise recurses to the next entry. Any other status
                            // shows nothing and stops the chain.
                            switch (selectedItem.getStatus()) {
                                case 1001:
                                    // Status 1001 is shown once ever per item id, using a stored
                                    // boolean that is set before the dialog appears.
                                    boolean exist = AdLoaderF.getBoolean(logTag, StringDecoder2.decode(new byte[]{}, 210) + selectedItem.getId(), false);
                                    if (!exist) {
                                        AdLoaderF.putBoolean(logTag, StringDecoder2.decode(new byte[]{}, 210) + selectedItem.getId(), true);
                                        HandlerUtils.postDelayed3(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(selectedItem, str);
                                            }
                                        }, 1000);
                                    } else {
                                        onConfigLoaded(str);
                                    }
                                    break;
                                case 1002:
                                    // Status 1002 is shown once per day. The stored value is the
                                    // day of the year, so a stored 40 blocks another showing until
                                    // the current day is no longer 40.
                                    int savedDate = AdLoaderF.getInt(logTag, StringDecoder.decode(new byte[]{}, 27) + selectedItem.getId(), -1);
                                    Calendar calendar = Calendar.getInstance();
                                    int currentDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
                                    if (savedDate == -1 || savedDate != currentDayOfYear) {
                                        AdLoaderF.putInt(logTag, StringDecoder.decode(new byte[]{}, 27) + selectedItem.getId(), currentDayOfYear);
                                        Logger.info(logTag, StringDecoder.decode(new byte[]{}, 225) + AdLoaderF.getInt(logTag, StringDecoder.decode(new byte[]{}, 222), 0));
                                        HandlerUtils.postDelayed3(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(selectedItem, str);
                                            }
                                        }, 1000);
                                    } else {
                                        onConfigLoaded(str);
                                    }
                                    break;
                                case 1003:
                                    // Status 1003 is shown up to retryLimit times per item. With a
                                    // limit of 2, counts 0 and 1 allow a showing and are stored as
                                    // 1 and 2, after which the entry is skipped.
                                    int i = AdLoaderF.getInt(logTag, StringDecoder.decode(new byte[]{}, 156) + selectedItem.getId(), 0);
                                    if (i < selectedItem.getRetryLimit()) {
                                        AdLoaderF.putInt(logTag, StringDecoder.decode(new byte[]{}, 156) + selectedItem.getId(), i + 1);
                                        Logger.info(logTag, StringDecoder.decode(new byte[]{}, 122) + AdLoaderF.getInt(logTag, StringDecoder2.decode(new byte[]{}, 20) + selectedItem.getId(), 0));
                                        HandlerUtils.postDelayed3(new Runnable() {
                                            @Override
                                            public void run() {
                                                showDialog(selectedItem, str);
                                            }
                                        }, 1000);
                                    } else {
                                        onConfigLoaded(str);
                                    }
                                    break;
                            }
                        }
                    });
                }
            }
        }
    }
}
