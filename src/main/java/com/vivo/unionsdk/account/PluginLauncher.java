/*
 * Chooses and starts one of two plugin implementations for a host package and login type, and
 * tracks an integer launch state. start() marks the launcher as running and calls startPlugin.
 * startPlugin reads a package's version code and picks PluginConnector or FallbackPluginLauncher
 * from that code, the login type and the host package name, then starts it with this object as
 * listener. The implementation later calls onStateChanged, which feeds the state to updateState
 * for UnionSdkManager, an optional toast and a report.
 */
package com.vivo.unionsdk.account;

import android.content.Context;
import android.widget.Toast;

import com.vivo.unionsdk.SdkConstants;
import com.vivo.unionsdk.account2.ConfigManager;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.manifest.SdkInitHelper;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.Helpers;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * @desc 用来管理插件的启动，监听插件状态变化。
 */
public class PluginLauncher implements AccountState.SessionListener {

    private String pluginPackage;
    private Context appContext;
    private int loginType;

    /**
     * Current plugin implementation; it is replaced on each checked startPlugin call and cleared
     * when a nonzero state arrives.
     */
    private AccountState pluginImpl;

    private boolean useNewPlugin = false;

    // 当前状态。
    private int state = 1;

    public int getState() {
        return state;
    }

    public AccountState getPluginImpl() {
        return pluginImpl;
    }

    /**
     * Only the application context is kept, so the launcher does not hold on to the caller's
     * context.
     */
    public PluginLauncher(Context context, String pluginPackage, int loginType) {
        this.appContext = context.getApplicationContext();
        this.pluginPackage = pluginPackage;
        this.loginType = loginType;
    }

    /**
     * 启动并且检测插件的状态，
     */
    public void start() {
        // A second start while the state is 2 only logs a warning; startPlugin has no such guard
        // and can be called directly.
        if (state == 2) {
            LOG.w(StringDecoder.decode(new byte[]{}, 39), StringDecoder2.decode(new byte[]{}, 254));
            return;
        }
        state = 2;
        startPlugin(true);
    }

    private void updateState(int newState) {
        this.state = newState;
        UnionSdkManager.getInstance().onInitResult(state);
        // The toast shows only for states 3 or 4, and only when the Helpers device check returns
        // false.
        boolean fallback = (newState == 3 || newState == 4) && !Helpers.isVivoMobile();
        if (fallback) {
            String errMsg = SdkConstants.getString(StringDecoder.decode(new byte[]{}, 162));
            Toast.makeText(appContext, errMsg, Toast.LENGTH_SHORT).show();
        }
        // 统计数据上报。
        HashMap<String, String> reportData = new HashMap<>();
        reportData.put(StringDecoder.decode(new byte[]{}, 96), StringDecoder.decode(new byte[]{}, 197));
        // The report carries the new state as a decimal string, so state 5 is sent as "5".
        reportData.put(StringDecoder.decode(new byte[]{}, 147), String.valueOf(state));
        PayReporter.reportWithParams(reportData, appContext, loginType, appContext.getPackageName(), null);
    }

    /**
     * 启动插件，同时检测插件的状态。
     *
     * @param hasCheck 为 false 时直接更新为失败状态。
     */
    public void startPlugin(boolean hasCheck) {
        LOG.i(StringDecoder2.decode(new byte[]{}, 234), StringDecoder.decode(new byte[]{}, 181) + hasCheck);

        // With hasCheck false no plugin is touched: the state goes straight to 5 and the existing
        // pluginImpl is not stopped.
        if (!hasCheck) {
            updateState(5);
            return;
        }

        if (pluginImpl != null) {
            // Stop the previous implementation before a new one replaces it.
            pluginImpl.stop();
        }

        // 首先检测当前插件的版本号。
        int versionCode = Helpers.getAppVersionCode(appContext, StringDecoder.decode(new byte[]{}, 67));
        // A negative version code is treated as not installed. Example: loginType 0 with version 8
        // falls back and with 9 uses the new connector; loginType 2 needs at least 600; other
        // login types use the new connector whenever the package is installed.
        if (versionCode < 0) {
            // 插件未安装。
            useNewPlugin = false;
        } else if ((loginType == 0 && versionCode < 9)
                || ((loginType == 2) && versionCode < 600)) {
            // 版本过低，使用旧的插件实现。
            useNewPlugin = false;
        } else {
            useNewPlugin = true;
        }

        // 指定包名且版本低于600时，使用旧的插件实现。
        if (appContext.getPackageName().equals(StringDecoder2.decode(new byte[]{}, 134)) && versionCode < 600) {
            useNewPlugin = false;
        }

        // Both branches schedule the same async dynamic check; only the implementation differs,
        // and only the new connector receives the version code.
        if (useNewPlugin) {
            pluginImpl = new PluginConnector(appContext, pluginPackage, loginType, versionCode, this);
            SdkInitHelper.runDynamicCheckAsync(appContext);
        } else {
            pluginImpl = new FallbackPluginLauncher(appContext, pluginPackage, loginType, this);
            SdkInitHelper.runDynamicCheckAsync(appContext);
        }
        // pluginImpl is assigned before start(), so a state callback that arrives during start
        // sees the new instance.
        pluginImpl.start();
    }

    @Override
    public void onStateChanged(int state) {
        // Any nonzero state discards the implementation and starts config initialization; state 0
        // is only recorded and reported.
        if (state != 0) {
            pluginImpl = null;
            ConfigManager.getInstance().start();
        }
        updateState(state);
    }
}
