/*
 * Application hooks that log on attach, report a fixed pay type and, in `onCreate`, decide whether
 * to start the SDK. `onCreate` returns early in any non-main process. It also returns early when
 * the config parser gives one particular value. Otherwise it runs `SdkInitializer` and then
 * `onInitFinish`.
 */
package com.payment.app;

import android.app.Application;
import android.content.Context;

import com.app.proxy.base.ApplicationProxy;

import app.base.impl.transport.log.Logger;
import ad.report.ProcessUtil;
import sdk.core.common.config.manager.ConfigManager;
import app.config.loader.XmlKeyValueParser;
import sdk.core.platform.startup.loader.SdkInitializer;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class PayApplication extends ApplicationProxy {

    @Override
    public void attachBaseContext(Application application, Context base) {
        Logger.log(StringDecoder2.decode(new byte[]{}, 135), StringDecoder2.decode(new byte[]{}, 27));
    }

    @Override
    public int getPayType() {
        return 107;
    }

    @Override
    public void onCreate(Application application) {
        Logger.log(StringDecoder.decode(new byte[]{}, 143), StringDecoder.decode(new byte[]{}, 85));
        // `SdkInitializer` and `onInitFinish` run only in the main process.
        if (!ProcessUtil.isMainProcess(application.getApplicationContext())) {
            Logger.log(StringDecoder2.decode(new byte[]{}, 160), StringDecoder.decode(new byte[]{}, 202));
            return;
        }
        // A null parser skips the value check, so the SDK still initialises.
        XmlKeyValueParser parser = ConfigManager.getInstance()
                .getParser();
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecoder.decode(new byte[]{}, 193));
        // `StringBuilder` appends "null" when no parser exists, so the log line is still written.
        sb.append(parser);
        String obj = sb.toString();
        Logger.log(StringDecoder.decode(new byte[]{}, 185), obj);
        if (parser != null) {
            // When the key is absent, the lookup falls back to the second fixed string.
            String valueOrDefault = parser.getValueOrDefault(StringDecoder2.decode(new byte[]{}, 50), StringDecoder2.decode(new byte[]{}, 89));
            String str = StringDecoder.decode(new byte[]{}, 82) + valueOrDefault;
            Logger.log(StringDecoder2.decode(new byte[]{}, 216), str);
            // A matching configuration value skips SDK initialisation
            if (StringDecoder.decode(new byte[]{}, 110).equals(valueOrDefault)) {
                return;
            }
        }
        SdkInitializer.getInstance()
                .init(application);
        // Runs only after `init` returns normally.
        onInitFinish();
    }
}
