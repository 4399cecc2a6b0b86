/*
 * Checks ToastManager's lookups for a key it does not have: an empty string, the key itself when
 * the flag is true, or the caller's fallback. It also checks that ToastUtil.showToast puts the
 * given text on a toast.
 */
package app.ui.toast;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.ui.util.ToastUtil;

@RunWith(RobolectricTestRunner.class)
public class ToastManagerTest {

    @Test
    public void textsComeFromTheShippedTableWithTheirFallbacks() {
        ToastManager manager = ToastManager.getToastManager();
        assertEquals("", manager.asset("no-such-key"));
        assertEquals("no-such-key", manager.asset("no-such-key", true));
        assertEquals("", manager.asset("no-such-key", false));
        assertEquals("fallback", manager.asset("no-such-key", "fallback"));

        ToastUtil.showToast(RuntimeEnvironment.getApplication(), "saved");
        assertEquals("saved", ShadowToast.getTextOfLatestToast());
    }
}
