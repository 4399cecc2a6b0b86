/*
 * Process-wide registry of PluginDetail objects, reached through a lazily created singleton. init
 * stores the application context once, and register needs it, since it reads the context's package
 * name. register keeps entries only for the host app's own package, storing them by app id and an
 * optional second entry by title, and records an app-id mapping that getInfoByPackage follows.
 * unregister removes only that mapping.
 */
package com.vivo.sdkplugin.model;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PluginRegistry {
    /**
     * Lookup by key for getInfoByAppId; register writes to it inside a block synchronized on this
     * map.
     */
    private HashMap<String, PluginDetail> infosByAppId;
    /**
     * Links a package name to the key used in infosByAppId; register stores each app id as its own
     * mapping.
     */
    private HashMap<String, String> packageToAppId;
    private Context context;
    private String currentPackage;
    private static PluginRegistry instance;

    private PluginRegistry() {
        packageToAppId = new HashMap<>();
        infosByAppId = new HashMap<>();
    }

    /**
     * Synchronized on the class, so concurrent first calls create only one instance.
     */
    public static synchronized PluginRegistry getInstance() {
        if (null == instance) {
            instance = new PluginRegistry();
        }

        return instance;
    }

    public PluginDetail getInfoByAppId(String appId) {
        return infosByAppId.get(appId);
    }

    public void setCurrentPackage(String pkg) {
        currentPackage = pkg;
    }

    public String getCurrentPackage() {
        return currentPackage;
    }

    /**
     * Only the first call takes effect; later calls with another Context are ignored. The
     * application context is kept so the singleton holds no Activity.
     */
    public void init(Context c) {
        if (null != context) {
            return;
        }
        context = c.getApplicationContext();
    }

    public void register(String appId, PluginDetail toolObj, PluginDetail webToolObj) {
        String message = StringDecoder2.decode(new byte[]{}, 88) + appId
                + StringDecoder.decode(new byte[]{}, 93) + context.getPackageName();
        LOG.i(StringDecoder2.decode(new byte[]{}, 18), message);
        // Any app id other than the host's own package name is logged and otherwise ignored.
        if (context.getPackageName().equals(appId)) {
            synchronized (infosByAppId) {
                infosByAppId.put(appId, toolObj);
                if (null != webToolObj) {
                    // The second entry is keyed by its title, so it can be found by getInfoByAppId
                    // with that title but not through getInfoByPackage.
                    infosByAppId.put(webToolObj.getTitle(), webToolObj);
                }
            }
            packageToAppId.put(appId, appId);
        }

    }

    public void unregister(String appId, int code) {
        // The code argument is not used. Entries stay in infosByAppId, so getInfoByAppId still
        // finds them while getInfoByPackage returns null.
        packageToAppId.remove(appId);
    }

    public PluginDetail getInfoByPackage(String pkg) {
        // Two-step lookup: package to app id, then app id to entry. Empty input, no registrations,
        // or an unknown package all give null.
        if (!TextUtils.isEmpty(pkg) && packageToAppId.size() > 0) {
            String appId = packageToAppId.get(pkg);
            if (TextUtils.isEmpty(appId)) {
                return null;
            }
            return infosByAppId.get(appId);
        }
        return null;
    }
}
