/*
 * Launches GameActivity with a link and extras, then checks that AdManager's hide-ad flag follows
 * the intent the activity holds. The check runs across setup, newIntent and a pause and resume. A
 * lifecycle observer records every event in order.
 */
package app.launch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.LifecycleEventObserver;

import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleDelegateTest {

    @Test
    public void theGameHandsItsStepsAndItsLinkParametersToTheDelegate() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .setData(Uri.parse("game://open?level=3")).putExtra("hide_ad", "1").putExtra("slot", 2);
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class, launch);
        final StringBuilder seen = new StringBuilder();
        game.get().getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> seen.append(event).append(';'));

        game.setup();
        // The launch extra "hide_ad" set to "1" gives flag 1 once setup has run.
        assertEquals(1, AdManager.getInstance().getHideAdFlag());
        game.newIntent(new Intent(game.get(), GameActivity.class).putExtra("hide_ad", "0"));
        // A new intent with "hide_ad" "0" changes the flag at once, without waiting for a resume.
        assertEquals(0, AdManager.getInstance().getHideAdFlag());
        game.pause().resume(); // the new link is the game's intent from now on
        assertEquals(0, AdManager.getInstance().getHideAdFlag());
        game.newIntent(new Intent(game.get(), GameActivity.class).setData(Uri.parse("game://open?hide_ad=1")));
        assertEquals(1, AdManager.getInstance().getHideAdFlag()); // a link with only its address's parameters
        // This last intent is delivered but its flag is not asserted; only the event order is
        // checked after teardown.
        game.newIntent(new Intent(game.get(), GameActivity.class).putExtra("hide_ad", "0"));
        game.pause().stop().destroy();
        // The newIntent calls add no lifecycle events here; only setup, the pause and resume, and
        // the final teardown appear.
        assertEquals("ON_CREATE;ON_START;ON_RESUME;ON_PAUSE;ON_RESUME;ON_PAUSE;ON_STOP;ON_DESTROY;", seen.toString());
    }
}
