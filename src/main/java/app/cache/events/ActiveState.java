/*
 * Fans an Android app's lifecycle callbacks, analytics events and payments out to a list of
 * providers, and passes events on to EventSink and EventMonitor. applicationOnCreate reads a
 * config name through ToastManager, loads XML strings through AssetLoader and collects class names
 * from two tags into EAGER_INIT_CLASS and LAZY_INIT_CLASS. Lazy names are instantiated at once in
 * applicationOnCreate, while eager names wait for init(). Both paths create classes by reflection,
 * keep AnalyticsProvider instances whose init succeeds, and run AppInitializer types once without
 * keeping them. The Application must be stored first, by applicationAttachBaseContext or
 * applicationOnCreate, or initializers receive null.
 */
package app.cache.events;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bootstrap.Bootstrap;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import app.util.BaseSingleton;
import app.base.impl.transport.log.Logger;
import ad.report.AssetLoader;
import ad.report.MmkvStore;
import app.ui.toast.ToastManager;
import app.config.loader.RemoteConfig;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ActiveState extends BaseSingleton {

    private Application application = null;

    /**
     * Static, so every instance shares both lists. Each loadConfig call clears and refills them,
     * and each add checks contains first, so no name appears twice.
     */
    private static final List<String> LAZY_INIT_CLASS = new ArrayList<>();
    private static final List<String> EAGER_INIT_CLASS = new ArrayList<>();

    /**
     * Fallback that getActiveFlag returns only when reading the remote or stored value throws.
     * Only setActiveFlag changes it.
     */
    private int activeFlag = 0;

    // 全局的Provider
    private final List<AnalyticsProvider> mProviders = new ArrayList<>();

    // SDK是否初始化
    private boolean isSDKInit = false;

    /**
     * Casts whatever BaseSingleton keeps for this class, so callers share that object's providers
     * and flags.
     */
    public static ActiveState getInstance() {
        return (ActiveState) BaseSingleton.getInstance(ActiveState.class);
    }

    /**
     * Reads EAGER_INIT_CLASS as the last loadConfig left it, so the list is empty unless
     * applicationOnCreate has already run.
     */
    private void loadEagerProvider() {
        for (String className : EAGER_INIT_CLASS) {
            initOnClasspathScanning(className);
        }
    }

    /**
     * Returns true when the class loads and is a provider or an initializer, even if the
     * provider's init returned false and it was not kept. Returns false for a null name, an
     * unrelated type, or any exception such as a missing class or no public no-arg constructor.
     * AnalyticsProvider is checked first, so a class that implements both is only treated as a
     * provider.
     */
    private boolean initOnClasspathScanning(String className) {
        if (className == null) {
            return false;
        }
        Logger.logMessage(StringDecoder.decode(new byte[]{}, 47), className);
        try {
            Class<AnalyticsProvider> cls = AnalyticsProvider.class;
            Class<?> scanClass = Class.forName(className);
            // 判断 cls 是不是 scanClass这个类的父类或者接口
            if (cls.isAssignableFrom(scanClass)) {
                AnalyticsProvider provider = (AnalyticsProvider) scanClass.newInstance();
                if (provider.init(this.application)) {
                    mProviders.add(provider);
                }
                return true;
            } else if (AppInitializer.class.isAssignableFrom(scanClass)) {
                AppInitializer initializer = (AppInitializer) scanClass.newInstance();
                initializer.init(this.application);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadConfig() {
        // Clearing comes before the null and failure checks, so an early return leaves both lists
        // empty rather than stale.
        EAGER_INIT_CLASS.clear();
        LAZY_INIT_CLASS.clear();
        if (this.application == null) {
            return;
        }
        String config;
        try {
            // If resolving the config name throws, loading stops with both lists still empty.
            config = ToastManager.getToastManager().resolve(StringDecoder2.decode(new byte[]{}, 53));
        } catch (Throwable e1) {
            e1.printStackTrace();
            return;
        }
        try {
            Logger.logInfo(StringDecoder.decode(new byte[]{}, 19), StringDecoder.decode(new byte[]{}, 54) + config);
            // 加载xml文件的classname
            List<String> configModel = AssetLoader.loadList(this.application, config);
            Logger.logDebug(StringDecoder2.decode(new byte[]{}, 42), StringDecoder.decode(new byte[]{}, 194) + configModel.size());
            for (int index = 0; index < configModel.size(); index++) {
                String xmlConfig = configModel.get(index);
                // getBytes uses the platform default charset, which is UTF-8 on Android.
                InputStream xmlIs = new ByteArrayInputStream(xmlConfig.getBytes());
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                DocumentBuilder builder = factory.newDocumentBuilder();
                // A parse error jumps to the outer catch and skips all later entries, but names
                // already collected from earlier entries stay.
                Document document = builder.parse(xmlIs);
                Element classBindElement = document.getDocumentElement();
                if (classBindElement != null) {
                    // getElementsByTagName searches at any depth under the root, and only the
                    // first match counts. For example, two such tags in one document add only the
                    // first name.
                    NodeList nodes = classBindElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 233));
                    Element serviceElement = (Element) nodes.item(0);
                    if (serviceElement != null) {
                        if (!EAGER_INIT_CLASS.contains(serviceElement.getTextContent())) {
                            EAGER_INIT_CLASS.add(serviceElement.getTextContent());
                        }
                    }
                    NodeList nodes2 = classBindElement.getElementsByTagName(StringDecoder2.decode(new byte[]{}, 34));
                    Element targetElement = (Element) nodes2.item(0);
                    if (targetElement != null) {
                        if (!LAZY_INIT_CLASS.contains(targetElement.getTextContent())) {
                            LAZY_INIT_CLASS.add(targetElement.getTextContent());
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Providers are called in the order they were added, and each of the lifecycle methods below
     * does the same.
     */
    public void activityOnActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (AnalyticsProvider mProvider : mProviders) {
            mProvider.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Providers run before EventSink. An exception from a provider stops the loop, and EventSink
     * is not called.
     */
    public void activityOnCreate(Activity activity) {
        for (AnalyticsProvider mProvider : mProviders) {
            mProvider.onCreate(activity);
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 217), StringDecoder.decode(new byte[]{}, 149));
        EventSink.instance().onCreate();
    }

    public void activityOnDestroy(Activity activity) {
        for (AnalyticsProvider mProvider : mProviders) {
            mProvider.onDestroy(activity);
        }
        EventSink.instance().onDestroy(activity);
    }

    public void activityOnPause(Activity activity) {
        for (AnalyticsProvider mProvider : mProviders) {
            mProvider.onPause(activity);
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 92), StringDecoder2.decode(new byte[]{}, 164));
        EventSink.instance().onPause();
    }

    public void activityOnResume(Activity activity) {
        for (AnalyticsProvider mProvider : mProviders) {
            mProvider.onResume(activity);
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 232), StringDecoder2.decode(new byte[]{}, 47));
        EventSink.instance().onResume();
    }

    /**
     * Storing the Application here lets anything that runs before onCreate see it through
     * getApplication.
     */
    public void applicationAttachBaseContext(Application application, Context base) {
        this.application = application;
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 166), StringDecoder2.decode(new byte[]{}, 185));
    }

    public void applicationOnCreate(Application application) {
        this.application = application;
        // loadConfig must run first because the loop below reads the list it fills. Lazy classes
        // are therefore live before init() is called.
        loadConfig();
        for (String className : LAZY_INIT_CLASS) {
            initOnClasspathScanning(className);
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 159), StringDecoder2.decode(new byte[]{}, 234) + LAZY_INIT_CLASS.size() + StringDecoder.decode(new byte[]{}, 80) + EAGER_INIT_CLASS.size());
    }

    public void event(String eventID, String eventVal) {
        for (AnalyticsProvider mProvider : mProviders) {
            mProvider.event(getApplication(), eventID, eventVal);
        }
    }

    /**
     * A null map becomes empty. oneMap is a snapshot, and each provider gets its own copy of it,
     * so one provider's edits reach neither the other providers nor EventSink and EventMonitor.
     */
    public void event(String eventID, HashMap<String, String> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 3), StringDecoder.decode(new byte[]{}, 84) + eventID + StringDecoder.decode(new byte[]{}, 133) + map.toString());
        HashMap<String, String> oneMap = new HashMap<>();
        try {
            if (map.size() > 0) {
                oneMap.putAll(map);
            }
            for (AnalyticsProvider mProvider : mProviders) {
                mProvider.event(getApplication(), eventID, new HashMap<String, String>(oneMap));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        keyBehaviorEvent(eventID, oneMap);
        EventMonitor.getInstance().onEvent(eventID, oneMap);
    }

    /**
     * Precedence is the remote string, then the stored int (default 0), then the field. For
     * example, "3" returns 3 and pushes it to EventSink, "" falls back to storage, and "abc"
     * throws NumberFormatException and returns activeFlag. A parsed remote value is not written to
     * the field.
     */
    public int getActiveFlag() {
        try {
            String strActiveFlag = RemoteConfig.headline().getString(StringDecoder.decode(new byte[]{}, 219));
            if (!TextUtils.isEmpty(strActiveFlag)) {
                int value = Integer.parseInt(strActiveFlag);
                EventSink.instance().setActiveFlag(value);
                return value;
            } else {
                return MmkvStore.getInt(StringDecoder.decode(new byte[]{}, 136), 0);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            Logger.logMessage(StringDecoder2.decode(new byte[]{}, 204), StringDecoder.decode(new byte[]{}, 178) + e);
        }
        return this.activeFlag;
    }

    public Application getApplication() {
        return application;
    }

    /**
     * isSDKInit is set before the setup steps, so later calls return early even if one of those
     * steps throws. The order is Bootstrap.prepare, then the eager providers, then EventSink.init.
     */
    public void init() {
        Logger.logInfo(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 37));
        if (this.isSDKInit) {
            return;
        }
        this.isSDKInit = true;
        Bootstrap.prepare();
        loadEagerProvider();
        EventSink.instance().init();
    }

    public boolean isQueryEventTrigger(String eventId) {
        return EventMonitor.getInstance().isEventTriggered(eventId);
    }

    /**
     * 重点关注事件点，记录后转交给 EventSink
     */
    public void keyBehaviorEvent(String eventID, HashMap<String, String> map) {
        // A null map is replaced so EventSink never receives null. Unlike event(), this method
        // passes the caller's map object itself.
        if (map == null) {
            map = new HashMap<>();
        }
        Logger.logInfo(StringDecoder2.decode(new byte[]{}, 80), StringDecoder.decode(new byte[]{}, 93) + eventID + StringDecoder.decode(new byte[]{}, 7) + map);
        EventSink.instance().event(eventID, map);
    }

    /**
     * Amounts pass through unchanged, with no conversion between fen and other units.
     */
    public void pay(double amountFen, double realAmountFen, int another) {
        for (AnalyticsProvider mProvider : mProviders) {
            mProvider.pay(amountFen, realAmountFen, another);
        }
    }

    public void pay(double amountFen, String another, int realAmount, double taxationFen, int monthly_payment) {
        for (AnalyticsProvider mProvider : mProviders) {
            mProvider.pay(amountFen, another, realAmount, taxationFen, monthly_payment);
        }
    }

    /**
     * These query and registration methods only delegate to the EventMonitor singleton and keep no
     * state here.
     */
    public int queryAdTypeDisPlayCount(String mAdType) {
        return EventMonitor.getInstance().getAdTypeDisplayCount(mAdType);
    }

    public int queryAdTypeDisPlayIgnoreAdOutsideCount(String mAdType) {
        return EventMonitor.getInstance().getAdTypeDisplayIgnoreAdOutsideCount(mAdType);
    }

    public long queryEventTriggerNewTime(String mEventID) {
        return EventMonitor.getInstance().getEventTriggerNewTime(mEventID);
    }

    public void registerMonitorEvent(ArrayList<String> monitorArrayList) {
        EventMonitor.getInstance().registerMonitorEvents(monitorArrayList);
    }

    /**
     * Updates the fallback field and pushes the value to EventSink. getActiveFlag still prefers
     * the remote and stored values.
     */
    public void setActiveFlag(int activeFlag) {
        this.activeFlag = activeFlag;
        EventSink.instance().setActiveFlag(this.activeFlag);
    }

    public void setAppointEventListener(EventMonitor.AppointEventListener appointEventListener) {
        EventMonitor.getInstance().setListener(appointEventListener);
    }
}
