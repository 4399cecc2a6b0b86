package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.vivo.plugin.host.AccountPayService;
import com.vivo.unionsdk.ServiceApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipOutputStream;

/** In a process of its own (the loader reads the APK's channel once per process): its own sandbox. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.vivo.unionsdk.channel")
public class ChannelInfoLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theChannelThatTheApkCarriesReachesTheServiceApp() throws Exception {
        // the APK carries its channel (v1: the ZIP comment), which the start reads before the service app is connected
        File apk = new File(app.getFilesDir(), "game.apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment("channel-7");
        }
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir =
                apk.getPath();
        AccountPayService service = ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        ServiceApp.await(() -> service.getChannel() != null);
        assertEquals("channel-7", service.getChannel());
    }

    /** A channel that the first read did not find is read again on the next load. Own sandbox: the loader is a singleton. */
    @Test
    @Config(instrumentedPackages = {"com.vivo.unionsdk.channel", "com.vivounion.ic.channelreader"})
    public void aLaterLoadReadsTheChannelAgain() throws Exception {
        File apk = new File(app.getFilesDir(), "game.apk");
        new ZipOutputStream(new FileOutputStream(apk)).close();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.sourceDir =
                apk.getPath();
        AccountPayService service = ServiceApp.install(app, 5320, new AccountPayService());
        ServiceApp.start(app);
        ChannelInfoLoader loader = ChannelInfoLoader.getInstance();
        AtomicBoolean loaded = ReflectionHelpers.getField(loader, "channelLoaded");
        ServiceApp.await(loaded::get); // the start's own read
        loader.loadChannel();
        ServiceApp.await(loaded::get);

        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.setComment("channel-8");
        }
        loader.loadChannel();
        ServiceApp.await(() -> service.getChannel() != null);
        assertEquals("channel-8", service.getChannel());
    }
}
