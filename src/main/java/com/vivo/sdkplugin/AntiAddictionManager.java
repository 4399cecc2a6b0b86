package com.vivo.sdkplugin;

import codec.text.bytes.util.support.StringDecoder;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.vivo.unionsdk.ui.HostActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Carries out the anti-addiction decision of the account pages: when the game must stop, the notice that ends it
 * (ProcessKillNotice, which cannot be dismissed); otherwise the reminder as a toast.
 */
public class AntiAddictionManager {
    private static final AntiAddictionManager INSTANCE = new AntiAddictionManager();

    public static AntiAddictionManager getInstance() {
        return INSTANCE;
    }

    public void handleAntiAddiction(Context context, String antInfo, boolean mustStop) {
        if (mustStop) {
            Map<String, String> params = new HashMap<>();
            params.put("page", String.valueOf(HostActivity.PAGE_KILL_NOTICE));
            // the notice reads its message under this key
            params.put(StringDecoder.decode(new byte[]{}, 62), antInfo);
            HostActivity.open(context, params);
        } else if (!TextUtils.isEmpty(antInfo)) {
            Toast.makeText(context, antInfo, Toast.LENGTH_LONG).show();
        }
    }
}
