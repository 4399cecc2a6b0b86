/*
 * Runs SDK startup as a shared singleton. start tries to launch through ConfigManager with the
 * current type and reports either the launch or a fallback event that carries the mode. If the
 * launch fails it restarts the plugin, and in both cases it then runs checkThirdApp. checkThirdApp
 * starts a remote config refresh whose callback sets an account flag, and reads remote config to
 * decide whether to fetch push messages. The three fields are shared across calls: start sets
 * enabled to true, and setMode does nothing while enabled is true, so a mode set after start is
 * ignored until setEnabled(false, ...) is called.
 */
package com.vivo.unionsdk.account2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.unionsdk.cache.RemoteConfigManager;
import com.vivo.unionsdk.AccountManager;
import com.vivo.unionsdk.push.handler.PushMessageHandler;
import com.vivo.unionsdk.report.PayReporter;
import com.vivo.unionsdk.utils.LOG;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class SdkBootstrap {
    /**
     * Sent as a string in the failed-launch report.
     */
    private int mode = 1;
    private boolean enabled = true;
    /**
     * Passed to checkAndLaunch and to the failed-launch report. Once set to -1 it is frozen:
     * setEnabled(true, -1) stores -1, and every later setEnabled keeps it.
     */
    private int type = 1;

    public SdkBootstrap() {
    }

    public static class BootstrapHolder {
        public static final SdkBootstrap instance = new SdkBootstrap();
    }

    public static SdkBootstrap getInstance(){
        return BootstrapHolder.instance;
    }

    private void updateVivoFlag(final Context context){
        // The config key depends on the device; the final local lets the callback write the flag
        // under the same key it read.
        final String key = com.vivo.unionsdk.utils.Helpers.isVivoMobile() ?
                StringDecoder.decode(new byte[]{}, 14) : StringDecoder.decode(new byte[]{}, 182);
        RemoteConfigManager.getInstance().requestRefresh(context.getPackageName(),
                new RemoteConfigManager.RefreshCallback() {
                    @Override
                    public void onRefreshed() {
                        String value = RemoteConfigManager.getInstance().getString(key,"");
                        // The flag is true only for a non-empty value that contains the marker or
                        // this device's product name.
                        boolean flag = !TextUtils.isEmpty(value) && (value.contains(StringDecoder2.decode(new byte[]{}, 8)) ||
                                value.contains(com.vivo.unionsdk.utils.Device.getProductName()));
                        AccountManager.getInstance(context).setFlag(key,flag);
                    }
                });
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled,int type) {
        this.enabled = enabled;
        if(this.type != -1){
            this.type = type;
        }
    }

    public void checkThirdApp(Context context) {
        if (context == null) {
            LOG.e(StringDecoder2.decode(new byte[]{}, 126), StringDecoder2.decode(new byte[]{}, 48));
            return;
        }
        // Only starts the refresh; the flag is set in the callback, not here.
        updateVivoFlag(context);
        // Counts as whitelisted only when the config value, or the default used when it is absent,
        // equals the expected string.
        boolean inWhitelist = TextUtils.equals(RemoteConfigManager.getInstance().getString(StringDecoder.decode(new byte[]{}, 59), StringDecoder2.decode(new byte[]{}, 117)), StringDecoder.decode(new byte[]{}, 98));
        // M (API 23) serves as both the config default and the conversion fallback.
        final int SDK_INT_6_0 = com.vivo.unionsdk.utils.Helpers.stringToInt(RemoteConfigManager.getInstance().getString(StringDecoder2.decode(new byte[]{}, 225),String.valueOf(Build.VERSION_CODES.M)), Build.VERSION_CODES.M);
        boolean isThirdApp = com.vivo.unionsdk.utils.Helpers.isThirdApp();
        // All four must hold; with the default threshold, API 22 never fetches.
        if (isThirdApp && inWhitelist && Build.VERSION.SDK_INT >= SDK_INT_6_0 &&
          !com.vivo.unionsdk.utils.Helpers.isVivoMobile()) {
            PushMessageHandler.fetch(context);
        }
        LOG.d(StringDecoder.decode(new byte[]{}, 6), StringDecoder2.decode(new byte[]{}, 197) + com.vivo.unionsdk.utils.Helpers.isVivoMobile());
    }

    public void start(Context context){
        // Set before launching, so any setMode call from now on is ignored.
        enabled = true;
        // Used only for the success report; the failure report uses the passed context and the
        // current type.
        Context appContext = context.getApplicationContext();
        boolean launched = ConfigManager.getInstance().checkAndLaunch(context,type);
        if(launched){
            HashMap<String,String> params = new HashMap<>();
            String currentTime = String.valueOf(System.currentTimeMillis());
            params.put(StringDecoder.decode(new byte[]{}, 160), currentTime);
            params.put(StringDecoder2.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 34));
            params.put(StringDecoder.decode(new byte[]{}, 236), StringDecoder.decode(new byte[]{}, 14));
            PayReporter.reportWithParams(params, appContext, 1, appContext.getPackageName(), null);
        }else{
            HashMap<String,String> params = new HashMap<>();
            params.put(StringDecoder.decode(new byte[]{}, 30), StringDecoder.decode(new byte[]{}, 67));
            String modeString = String.valueOf(mode);
            params.put(StringDecoder.decode(new byte[]{}, 212), modeString);
            PayReporter.reportWithParams(params, context, type, context.getPackageName(), null);
        }
        // The plugin is restarted only after a failed launch; checkThirdApp below runs on both
        // paths.
        if(!launched) {
            UnionSdkManager.getInstance().restartPlugin();
        }
        LOG.d(StringDecoder2.decode(new byte[]{}, 32), StringDecoder.decode(new byte[]{}, 46));
        checkThirdApp(context);
    }

    public void setMode(int mode){
        if(enabled){
            return;
        }
        this.mode = mode;
    }
}
