package com.vivo.unionsdk.channel;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.vivo.unionsdk.ServiceApp;
import com.vivo.unionsdk.open.VivoUnionSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChannelInfoLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void anApkWithoutAChannelGivesTheGameAnEmptyOne() {
        ServiceApp.start(app);
        final String[] channel = {null};
        VivoUnionSDK.getChannelInfo(c -> channel[0] = c);
        ServiceApp.await(() -> channel[0] != null);
        assertEquals("", channel[0]);
    }
}
