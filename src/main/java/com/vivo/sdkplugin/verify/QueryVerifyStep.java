/*
 * Sends the session's app key, client id, plugin version and token as one request through
 * UnionSdkManager, tagged with the host package name. It then branches on the code passed to the
 * listener. Code 0 continues the chain, -500 opens a client activity, and every other code goes
 * straight to the session listener's verifyFailed.
 */
package com.vivo.sdkplugin.verify;

import android.app.Activity;

import com.vivo.sdkplugin.VerifySession;
import com.vivo.sdkplugin.request.RequestParams;
import com.vivo.sdkplugin.pay.ResultListener;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.cmd.JumpUtils;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.HashMap;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

public class QueryVerifyStep implements VerifyStep {

    @Override
    public void run(Callback callback) {
        LOG.d(StringDecoder.decode(new byte[]{}, 238),
                StringDecoder.decode(new byte[]{}, 34));

        // Declared final so that the anonymous listener below can capture it.
        final VerifySession session = (VerifySession) callback;
        // Needs a non-null activity, which ParamCheckStep checks; without one, this line throws
        // before any request is sent.
        String packageName = session.getActivity().getPackageName();

        RequestParams params = new RequestParams();
        HashMap<String, String> reqParams = new HashMap<>();
        String appKey = session.getAppKey();
        reqParams.put(StringDecoder.decode(new byte[]{}, 217), appKey);
        String clientId = session.getClientId();
        reqParams.put(StringDecoder.decode(new byte[]{}, 8), clientId);
        String pluginVersion = session.getPluginVersion();
        reqParams.put(StringDecoder2.decode(new byte[]{}, 164), pluginVersion);
        String token = session.getToken();
        reqParams.put(StringDecoder2.decode(new byte[]{}, 215), token);
        params.setParams(reqParams);

        ResultListener listener = new ResultListener() {
            @Override
            public void onResult(int code) {
                if (code == 0) {
                    // The session is the same object as callback, so this continues the chain the
                    // same way the other steps do.
                    session.notifySuccess();
                } else if (code == -500) {
                    // Open the client activity with the extra parameters
                    Activity activity = session.getActivity();
                    // This local map shadows the outer request params. It holds the fixed value
                    // 1002 and a second fixed entry, and serves both as the URL query and as the
                    // jump extras.
                    HashMap<String, String> params = new HashMap<>();
                    params.put(StringDecoder.decode(new byte[]{}, 215), String.valueOf(1002));
                    params.put(StringDecoder2.decode(new byte[]{}, 249),
                            StringDecoder2.decode(new byte[]{}, 115));
                    JumpUtils.jumpToClientActivity(activity, UrlHelpers.appendParams(StringDecoder2.decode(new byte[]{}, 237), params), activity.getPackageName(), params);
                } else {
                    // Any other code, positive or negative, ends the chain and is passed unchanged
                    // to the caller's listener.
                    session.getListener().verifyFailed(code);
                }
            }
        };
        UnionSdkManager.getInstance().dispatchCommand(params, listener, packageName);
    }
}
