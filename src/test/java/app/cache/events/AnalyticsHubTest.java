package app.cache.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.widget.Button;

import com.game.host.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import ad.report.MmkvStore;
import app.net.api.http.ReportServer;
import app.net.api.http.task.StatReporter;
import codec.text.bytes.util.support.StringDecoder2;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsHubTest {

    /** The start hands the registry's lifecycle hook the app; the game's activity lifecycle drives the online-time timer. */
    @Test
    public void gameActivityLifecycleCountsOnlineTime() {
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        UsageTimer timer = EventSink.getInstance().timer.get(0);
        long before = timer.totalSeconds;
        SystemClock.sleep(5000);
        game.pause();
        assertEquals(before + 5, timer.totalSeconds);
        assertEquals(timer.totalSeconds, MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 181), 0));

        // the next start's timer goes on from the stored total
        EventSink.getInstance().timer.put(0, new UsageTimer());
        game.resume();
        SystemClock.sleep(3000);
        game.pause();
        assertEquals(before + 8, MmkvStore.getLong(StringDecoder2.decode(new byte[]{}, 181), 0));
    }

    /** The game's event is marked as triggered and, as a key event, reaches the report server. */
    @Test
    public void gameEventIsMonitoredAndUploaded() throws Exception {
        try (ReportServer server = new ReportServer()) {
            GameActivity game = Robolectric.setupActivity(GameActivity.class);
            for (int i = 0; i < game.getControls().getChildCount(); i++) {
                if (game.getControls().getChildAt(i) instanceof Button
                        && "Report event".equals(((Button) game.getControls().getChildAt(i)).getText().toString())) {
                    game.getControls().getChildAt(i).performClick();
                }
            }
            assertTrue(ActiveState.getInstance().isQueryEventTrigger("game_event"));
            StatReporter.getInstance().destroy();
            server.awaitUpload("\"type\":\"game_event\"");
        }
    }

    /** The counted event is counted by its ad type and told to the listener of the watched events. */
    @Test
    public void watchedEventIsCountedAndTold() {
        String counted = StringDecoder2.decode(new byte[]{}, 235);
        List<String> told = new ArrayList<>();
        SettingsStore.getInstance().setEventList(new ArrayList<>(Arrays.asList(counted)));
        SettingsStore.getInstance().setEventCallback((name, map) -> told.add(name));
        HashMap<String, String> shown = new HashMap<>();
        shown.put(StringDecoder2.decode(new byte[]{}, 18), "hub_banner");
        SettingsStore.getInstance().reportEvent(counted, shown);
        SettingsStore.getInstance().reportEvent(counted, shown);
        SettingsStore.getInstance().reportEvent("other", shown);
        assertEquals(2, ActiveState.getInstance().queryAdTypeDisPlayCount("hub_banner"));
        assertEquals(Arrays.asList(counted, counted), told);
    }

    /** The active flag that the hub sets is the one it reads back. */
    @Test
    public void activeFlagIsKept() {
        ActiveState.getInstance().setActiveFlag(2);
        assertEquals(2, ActiveState.getInstance().getActiveFlag());
    }
}
