/*
 * Checks that a VerifySession holds every input the later steps read: app key, activity, listener,
 * client id, plugin version and token. If all are present, the chain goes on through
 * notifySuccess; otherwise failure code 100 goes to the shared AuthVerifier. Only the first
 * missing value, in that order, produces a message.
 */
package com.vivo.sdkplugin.verify;

import android.text.TextUtils;

import com.vivo.sdkplugin.VerifySession;
import com.vivo.unionsdk.account2.AuthVerifier;
import com.vivo.unionsdk.utils.LOG;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class ParamCheckStep implements VerifyStep {

    @Override
    public void run(Callback callback) {
        LOG.d(StringDecoder.decode(new byte[]{}, 4),
                StringDecoder.decode(new byte[]{}, 161));
        VerifySession session = (VerifySession) callback;
        // Stays empty unless a branch below assigns a message; the emptiness test after the chain
        // picks success or failure.
        String checkMsg = "";
        // The first missing parameter decides the failure message
        if (TextUtils.isEmpty(session.getAppKey())) {
            checkMsg = StringDecoder.decode(new byte[]{}, 172);
        } else if (session.getActivity() == null) {
            checkMsg = StringDecoder2.decode(new byte[]{}, 99);
        } else if (session.getListener() == null) {
            checkMsg = StringDecoder2.decode(new byte[]{}, 106);
        } else if (TextUtils.isEmpty(session.getClientId())) {
            checkMsg = StringDecoder2.decode(new byte[]{}, 156);
        } else if (TextUtils.isEmpty(session.getPluginVersion())) {
            checkMsg = StringDecoder.decode(new byte[]{}, 240);
        } else if (TextUtils.isEmpty(session.getToken())) {
            checkMsg = StringDecoder.decode(new byte[]{}, 166);
        }
        if (TextUtils.isEmpty(checkMsg)) {
            LOG.i(StringDecoder2.decode(new byte[]{}, 200),
                    StringDecoder.decode(new byte[]{}, 243));
            callback.notifySuccess();
        } else {
            // A fixed prefix is added before the message, which reaches only the log; notifyFailed
            // gets just the code 100, so callers cannot tell which value was missing.
            checkMsg = StringDecoder.decode(new byte[]{}, 94) + checkMsg;
            LOG.i(StringDecoder.decode(new byte[]{}, 142), checkMsg);
            AuthVerifier.getInstance().notifyFailed(100);
        }
    }

}
