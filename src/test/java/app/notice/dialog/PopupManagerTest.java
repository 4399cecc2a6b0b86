/*
 * Feeds PopupManager a notice config and walks the dialogs it shows, pressing R.id.xux each time
 * to reach the next one. showAll clears the manager and the shadow dialogs before each pass.
 * Successive passes therefore see only what PopupManager kept between starts, which the once,
 * daily and limited rules depend on. A second test shows that an entry whose listed id points at
 * no notice shows nothing.
 */
package app.notice.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.game.host.GameActivity;
import com.yh.zjgwjh.vivo.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;


/** The notices' rules: 1001 once ever, 1002 once a day, 1003 up to its limit; button 2 goes on. */
@RunWith(RobolectricTestRunner.class)
public class PopupManagerTest {

    // parseConfig and isValidConfig each look for a marker; every field is under its key's name
    private static JSONObject notice(int id, String title, int rule, int limit) throws Exception {
        // The id, rule and limit all go in as strings, each id-carrying field holding the same id.
        return new JSONObject().put("#000251", title).put("#000218", title + " text")
                .put("#000191", "n" + id).put("#000136", "n" + id)
                .put("#000148", "" + id).put("#000042", "" + id)
                .put("#000145", "" + rule).put("#000099", "" + limit).put("#000060", "2");
    }

    private static String config() throws Exception {
        // The list order is daily, once, twice, yet the first pass shows "once;twice;daily;", so
        // display order differs from list order.
        JSONArray items = new JSONArray().put(notice(1, "daily", 1002, 0))
                .put(notice(3, "once", 1001, 0)).put(notice(2, "twice", 1003, 2));
        return new JSONObject().put("#000196", new JSONObject().put("#000138", items))
                .put("#000104", "#000106").toString();
    }

    /** Loads the notices afresh (as a new start does) and returns the titles shown, in order. */
    private static String showAll() throws Exception {
        PopupManager.instance = null;
        ShadowDialog.reset();
        PopupManager.getInstance().onConfigLoaded(config());
        StringBuilder shown = new StringBuilder();
        while (true) {
            // A second of main-looper time lets a delayed dialog appear before it is checked.
            ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // No dialog showing ends the pass.
            if (dialog == null || !dialog.isShowing()) {
                return shown.toString();
            }
            shown.append(((TextView) dialog.findViewById(R.id.h2g)).getText()).append(';');
            Button next = dialog.findViewById(R.id.xux);
            assertEquals("Continue", next.getText().toString());
            // Resetting before the click means a dialog found next round is one the click led to,
            // not this one again.
            ShadowDialog.reset();
            next.performClick();
        }
    }

    @Test
    public void eachRuleShowsItsNoticeAsOftenAsItAllows() throws Exception {
        Robolectric.setupActivity(GameActivity.class);
        // First pass shows all three. On the second, once (1001) is spent, daily (1002) was shown
        // today and twice (1003, limit 2) has one showing left. On the third, twice has reached
        // its limit.
        assertEquals("once;twice;daily;", showAll());
        assertEquals("twice;", showAll());
        assertEquals("", showAll());
    }

    @Test
    public void aListedIdWithoutItsNoticeShowsNothing() throws Exception {
        Robolectric.setupActivity(GameActivity.class);
        PopupManager.instance = null;
        ShadowDialog.reset();
        // The "#000042" value becomes "9" while the notice itself stays id 4, so the listed id has
        // no notice behind it.
        JSONArray items = new JSONArray().put(notice(4, "lost", 1001, 0).put("#000042", "9"));
        PopupManager.getInstance().onConfigLoaded(new JSONObject().put("#000196", new JSONObject().put("#000138", items))
                .put("#000104", "#000106").toString());
        // Two seconds of main-looper time give any delayed dialog the chance to appear before the
        // check.
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
