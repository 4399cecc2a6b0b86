package app.launch;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityLifecycleDelegateTest {

    @Test
    public void theLauncherHandsItsStepsOnAndItsLinkParametersToTheAdManager() {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .setData(Uri.parse("game://open?level=3")).putExtra("hide_ad", "1").putExtra("slot", 2);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, launch).setup().get();

        final Lifecycle[] lifecycle = new Lifecycle[1];
        ActivityLifecycleDelegate delegate = new ActivityLifecycleDelegate(() -> lifecycle[0]);
        lifecycle[0] = delegate.getLifecycle();
        final StringBuilder seen = new StringBuilder();
        lifecycle[0].addObserver((LifecycleEventObserver) (owner, event) -> seen.append(event).append(';'));

        delegate.onCreate(null, activity);
        delegate.onStart();
        delegate.onResume(activity);
        assertEquals(Lifecycle.State.RESUMED, lifecycle[0].getCurrentState());
        assertEquals(1, AdManager.getInstance().getHideAdFlag());
        delegate.maybeShowAd(true);
        delegate.onPause(activity);
        delegate.onActivityResult(activity, 1, 0, null);
        delegate.onNewIntent(activity, new Intent(activity, GameActivity.class).putExtra("hide_ad", "0"));
        assertEquals(0, AdManager.getInstance().getHideAdFlag());
        delegate.onStop();
        delegate.onDestroy();
        assertEquals("ON_CREATE;ON_START;ON_RESUME;ON_PAUSE;ON_STOP;ON_DESTROY;", seen.toString());
    }
}
