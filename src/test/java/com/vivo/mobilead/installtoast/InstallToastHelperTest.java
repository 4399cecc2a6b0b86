package com.vivo.mobilead.installtoast;

import static org.junit.Assert.assertFalse;

import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InstallToastHelperTest {

    /** The game's screen, opened before anything asked the helper, counts: the app is in front. */
    @Test
    public void aScreenOpenedBeforeTheFirstAskIsCounted() {
        Robolectric.setupActivity(GameActivity.class);
        assertFalse(InstallToastHelper.from().isBackground());
    }
}
