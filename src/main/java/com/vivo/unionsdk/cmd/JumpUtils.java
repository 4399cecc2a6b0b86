package com.vivo.unionsdk.cmd;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.vivo.unionsdk.ui.HostActivity;
import com.vivo.unionsdk.utils.LOG;
import com.vivo.unionsdk.utils.UrlHelpers;

import java.util.Map;

/** Opens pages of the client, the service app and the game center by their URIs. */
public final class JumpUtils {

    private JumpUtils() {
    }

    /** Opens the SDK's own page (a BaseActivityView in the client's host activity) for a URI. */
    public static void jumpToClientActivity(Activity activity, String uri, String pkg, Map<String, String> params) {
        open(activity, UrlHelpers.appendParams(uri, params), pkg, HostActivity.class);
    }

    /** Opens a page of the service app for a URI, on behalf of a package. */
    public static void jumpTo(Activity activity, String uri, String pkg, Map<String, String> params) {
        open(activity, UrlHelpers.appendParams(uri, params), null);
    }

    /** Opens a page of the service app by its jump type. */
    public static void jumpTo(Activity activity, int jumpType, String pkg, Map<String, String> params) {
        if (activity == null) {
            return;
        }
        CommandClient.getInstance().sendCommandToServer(pkg, new JumpCommand(activity, jumpType, params));
    }

    /** Opens the game center for a URI. */
    public static void jumpToGameCenter(Activity activity, String uri, String pkg, Map<String, String> params) {
        open(activity, UrlHelpers.appendParams(uri, params), null);
    }

    private static boolean open(Activity activity, String uri, String pkg) {
        return open(activity, uri, pkg, null);
    }

    private static boolean open(Activity activity, String uri, String pkg, Class<?> host) {
        if (activity == null || uri == null) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            if (host != null) {
                intent.setClass(activity, host);
            } else if (pkg != null) {
                intent.setPackage(pkg);
            }
            activity.startActivity(intent);
            return true;
        } catch (Exception e) {
            LOG.e("JumpUtils", "nothing opens " + uri, e);
            return false;
        }
    }
}
