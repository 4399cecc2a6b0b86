// Stand-in (stubs/) for WeChat's open SDK (com.tencent.mm.opensdk), a sign-in/share service: it looks for the
// installed WeChat app and hands a request to it only when it is there and the app id was registered.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            private PackageInfo wechat() {
                try {
                    return context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    return null;
                }
            }

            @Override
            public boolean registerApp(String id) {
                registered = id;
                return id != null && isWXAppInstalled();
            }

            @Override
            public int getWXAppSupportAPI() {
                PackageInfo info = wechat();
                return info == null ? 0 : (int) info.getLongVersionCode();
            }

            @Override
            public boolean isWXAppInstalled() {
                return wechat() != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                // The request itself is dropped: this stub only opens WeChat's launch screen,
                // while the WeChat SDK passes the request, such as a mini program launch, to
                // WeChat.
                Intent launch = context.getPackageManager().getLaunchIntentForPackage(WECHAT_PACKAGE);
                if (registered == null || launch == null) {
                    return false;
                }
                context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }
        };
    }
}
