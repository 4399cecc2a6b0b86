package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;

import com.game.host.GameActivity;
import com.vivo.plugin.host.AccountPayService;
import com.vivo.unionsdk.ServiceApp;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theChannelThatTheApkCarriesReachesTheServiceApp() throws Exception {
        AccountPayService.setAccount("open-1", "token-1", "Player");
        AccountPayService service = ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        // the APK carries its channel (v1: the ZIP comment), which the login looks up when none is known yet
        File apk = new File(app.getFilesDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment("channel-7");
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir =
                apk.getPath();
        // the loader of an earlier test in this process may have looked its channel up already
        ReflectionHelpers.setField(ChannelInfoLoader.getInstance(), "channel", "");
        ReflectionHelpers.setField(ChannelInfoLoader.getInstance(), "channelLoading", new AtomicBoolean());
        Activity activity = Robolectric.setupActivity(GameActivity.class);
        final String[] login = {null};
        VivoUnionSDK.registerAccountCallback(activity, new com.vivo.unionsdk.open.VivoAccountCallback() {
            @Override
            public void onVivoAccountLogin(String name, String openId, String authToken) {
                login[0] = openId;
            }

            @Override
            public void onVivoAccountLogout(int code) {
            }

            @Override
            public void onVivoAccountLoginCancel() {
            }
        });
        VivoUnionSDK.login(activity);
        ServiceApp.await(() -> login[0] != null && service.getChannel() != null);
        assertEquals("channel-7", service.getChannel());
    }
}
