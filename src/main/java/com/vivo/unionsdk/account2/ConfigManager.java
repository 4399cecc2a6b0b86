/*
 * Holds the context, package key and config info for SDK initialization as a singleton, and
 * decides whether initialization counts as done. init() must run before start(), which marks
 * initialization done, passes the stored values to SdkClientManager and reports an event.
 * checkAndLaunch combines an account support query with the device check and login type, then
 * passes the result through resolveInitialized.
 */
package com.vivo.unionsdk.account2;

import android.content.Context;

import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * @desc 配置初始化管理。
 */
public class ConfigManager {

    private String packageKey;
    private VivoConfigInfo configInfo;
    private Context appContext;


    /**
     * Set only by start; resolveInitialized uses it as a fallback when the device check is false.
     */
    private boolean initialized = false;

    public static class InstanceHolder {
        public static ConfigManager instance = new ConfigManager();
    }

    /**
     * 获取实例对象。
     */
    public static ConfigManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * start reads appContext, so this call has to come first.
     */
    public void init(Context context, String packageKey, VivoConfigInfo info) {
        this.appContext = context.getApplicationContext();
        this.packageKey = packageKey;
        this.configInfo = info;

    }


    /**
     * 构造方法私有化。
     */
    private ConfigManager() {

    }

    /**
     * 开始处理初始化操作，并上报统计数据。
     */
    public void start() {
        initialized = true;
        LOG.d(StringDecoder.decode(new byte[]{}, 47), StringDecoder2.decode(new byte[]{}, 174));
        SdkClientManager.getInstance().initWithCallback(appContext, packageKey, configInfo);
        HashMap<String, String> reportData = new HashMap<>();
        reportData.put(StringDecoder2.decode(new byte[]{}, 122), StringDecoder2.decode(new byte[]{}, 49));
        PayReporter.reportWithParams(reportData, appContext, 1, appContext.getPackageName(), null);
    }

    /**
     * When the Helpers device check is true the argument is returned as is; otherwise a false
     * argument becomes true once start has run. Example: argument false, start already called,
     * device check false gives true.
     */
    public boolean resolveInitialized(boolean initialized) {
        if (Helpers.isVivoMobile()) {
            return initialized;
        } else {
            return initialized ? initialized : this.initialized;
        }
    }

    public boolean checkAndLaunch(Context context, int loginType) {
        boolean vivoLogined;
        // The two branches query different features, and only the second negates its result.
        if (Helpers.isVivoMobile()) {
            vivoLogined = AccountManager.getInstance(context).isSupported(StringDecoder2.decode(new byte[]{}, 233));
        } else {
            vivoLogined = !AccountManager.getInstance(context).isSupported(StringDecoder.decode(new byte[]{}, 95));
        }

        String logMsg = StringDecoder.decode(new byte[]{}, 92) + Helpers.isVivoMobile() + StringDecoder2.decode(new byte[]{}, 172) + vivoLogined;
        LOG.d(StringDecoder2.decode(new byte[]{}, 207), logMsg);
        // Login type 2 always starts from false, so its result depends only on the fallback in
        // resolveInitialized.
        if (loginType == 2) {
            vivoLogined = false;
        }

        return getInstance().resolveInitialized(vivoLogined);
    }
}
