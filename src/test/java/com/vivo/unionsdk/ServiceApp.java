package com.vivo.unionsdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.vivo.plugin.host.AccountPayService;
import com.vivo.unionsdk.account2.UnionSdkManager;
import com.vivo.unionsdk.client2.ClientConnectCallback;
import com.vivo.unionsdk.client2.ClientLoader;
import com.vivo.unionsdk.client2.SdkClientManager;
import com.vivo.unionsdk.dynamic.stability.StabilityReporter;
import com.vivo.unionsdk.open.VivoConfigInfo;
import com.vivo.unionsdk.open.VivoUnionSDK;
import com.yh.zjgwjh.vivo.R;

import org.robolectric.shadows.ShadowBuild;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import codec.text.bytes.util.support.StringDecoder;

/** Test support: puts the stand-in service app on the device and starts the SDK through its own start. */
public final class ServiceApp {

    /** The hidden names under which the SDK looks the service app (and its cashier) up. */
    private static final int[] NAMES = {12, 67, 92, 97, 99, 109, 121, 124, 127, 152, 154, 157, 177, 185, 207, 238, 248, 249};

    private ServiceApp() {
    }

    /** Installs the service app at a version and lets bindService reach the given stand-in. */
    public static AccountPayService install(Application app, int versionCode, AccountPayService service) {
        service.setVersion(versionCode);
        for (int n : NAMES) {
            PackageInfo info = new PackageInfo();
            info.packageName = StringDecoder.decode(new byte[] {}, n);
            info.versionCode = versionCode;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = info.packageName;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(StringDecoder.decode(new byte[] {}, 75), StringDecoder.decode(new byte[] {}, 178)),
                service.onBind(null));
        return service;
    }

    /**
     * Starts the SDK as its start does behind its first step (the interface-name guard, which compares with hidden
     * strings and stops the start here): the client loader with its connect callback. Then, on a device of the SDK's
     * maker, agrees to the privacy terms, which connects the service app.
     */
    public static void start(Application app) {
        ReflectionHelpers.setStaticField(UnionSdkManager.class, "instance", null);
        ShadowBuild.setManufacturer("vivo");
        SdkClientManager manager = SdkClientManager.getInstance();
        ClientLoader loader = new ClientLoader();
        loader.loadClient(app, new ClientConnectCallback(manager, loader, new StabilityReporter.InitStats(),
                System.currentTimeMillis(), app, app.getString(R.string.unionsdk_app_id), new VivoConfigInfo()), 1);
        await(() -> UnionSdkManager.getContext(UnionSdkManager.getInstance()) != null);
        VivoUnionSDK.onPrivacyAgreed(app);
        await(() -> UnionSdkManager.getPluginLauncher(UnionSdkManager.getInstance()).getState() != 2);
    }

    /** Runs the main looper (and waits for the SDK's worker threads) until the condition holds. */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
