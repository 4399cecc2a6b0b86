/*
 * Runs one verification step that asks the shared AuthVerifier whether an ability is available. If
 * it is, the chain continues through notifySuccess; if not, a client activity is opened instead.
 * The callback must be a VerifySession, because the jump path casts it to reach the activity.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.VerifySession;
import com.vivo.unionsdk.account2.AuthVerifier;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class AbilityCheckStep implements VerifyStep {

    /**
     * Puts the fixed value 1002 and a second fixed entry in one map, then passes that map to the
     * jump twice: appended to the base URL and as separate extras. The target is the host
     * activity's own package.
     */
    private void jumpToVerify(Callback callback) {
        Activity activity = ((VerifySession) callback).getActivity();
        HashMap<String, String> params = new HashMap<>();
        params.put(StringDecoder2.decode(new byte[]{}, 0),
                String.valueOf(1002));
        params.put(StringDecoder2.decode(new byte[]{}, 246),
                StringDecoder.decode(new byte[]{}, 49));
        JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder.decode(new byte[]{}, 7), params), activity.getPackageName(), params);
    }

    @Override
    public void run(Callback callback) {
        LOG.d(StringDecoder.decode(new byte[]{}, 230),
                StringDecoder2.decode(new byte[]{}, 38));
        AuthVerifier verifier = AuthVerifier.getInstance();
        if (verifier.checkAbility(StringDecoder.decode(new byte[]{}, 224))) {
            LOG.d(StringDecoder.decode(new byte[]{}, 70),
                    StringDecoder.decode(new byte[]{}, 82));
            callback.notifySuccess();
        } else {
            LOG.d(StringDecoder.decode(new byte[]{}, 72),
                    StringDecoder2.decode(new byte[]{}, 221));
            // Neither success nor failure is reported on this path.
            jumpToVerify(callback);
        }
    }

}
