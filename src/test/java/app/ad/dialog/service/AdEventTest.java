/*
 * Checks AdEvent's pay limits by storing an age in MmkvStore before each AdEvent is built, asking
 * consumeQuota about an amount, and recording payments with onUsageRecorded. As the assertions
 * show, consumeQuota returns true when a payment is refused. Recorded totals live in the
 * "pay_limit" preferences, so a later AdEvent sees earlier payments.
 */
package app.ad.dialog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.yh.zjgwjh.vivo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ad.report.MmkvStore;
import app.dialog.service.PayConfig;

/** The minors' pay limit: by age, per payment and per month (in cents). */
@RunWith(RobolectricTestRunner.class)
public class AdEventTest {

    /**
     * The age is stored before the AdEvent is built and its prefs are opened.
     */
    private static AdEvent limitAtAge(int age) {
        MmkvStore.putString("#000082", String.valueOf(age));
        AdEvent limit = new AdEvent();
        limit.initPrefs("pay_limit");
        return limit;
    }

    /**
     * Records a payment as resultCode 0, with the amount in cents in orderStatus.
     */
    private static void paid(AdEvent limit, int cents) {
        PayConfig result = new PayConfig();
        result.resultCode = 0;
        result.orderStatus = cents;
        limit.onUsageRecorded(result);
    }

    @Test
    public void eachAgeTierHasItsLimits() {
        // Age 7 refuses even 100, and a notice dialog is shown with the text checked below.
        assertTrue(limitAtAge(7).consumeQuota(100));
        Dialog notice = ShadowDialog.getLatestDialog();
        assertEquals("#000099", ((TextView) notice.findViewById(R.id.tv_content)).getText().toString());

        AdEvent child = limitAtAge(12);
        // At age 12, 5000 per payment is allowed and 5001 refused. After 18000 is paid, 2000 more
        // is allowed and 2001 refused, which matches a monthly cap of 20000.
        assertFalse(child.consumeQuota(5000));
        assertTrue(child.consumeQuota(5001));
        paid(child, 18000);
        assertFalse(child.consumeQuota(2000));
        assertTrue(child.consumeQuota(2001));

        AdEvent teen = limitAtAge(17);
        // At age 17, 10000 per payment is allowed and 10001 refused.
        assertTrue(teen.consumeQuota(10001));
        assertFalse(teen.consumeQuota(10000));
        paid(teen, 10000);
        paid(teen, 10000);
        // the month's total is kept: 18000 + 20000 paid so far
        assertTrue(limitAtAge(17).consumeQuota(2001));
        // 38000 + 2000 reaches 40000 and is allowed while 2001 is refused, so age 17 has a monthly
        // cap of 40000.
        assertFalse(limitAtAge(17).consumeQuota(2000));

        // At 18 no limit applies, even to 1000000.
        assertFalse(limitAtAge(18).consumeQuota(1000000));
    }

    @Test
    public void aNewMonthStartsFromNothing() {
        AdEvent teen = limitAtAge(16);
        paid(teen, 39000);
        // 39000 paid at 16 leaves 1000 of the 40000 month, so 2000 is refused.
        assertTrue(limitAtAge(16).consumeQuota(2000));
        // Moving the timestamp stored under that key 40 days back makes the next AdEvent start
        // from a total of nothing, so 2000 is allowed.
        RuntimeEnvironment.getApplication().getSharedPreferences("pay_limit", Context.MODE_PRIVATE).edit()
                .putLong("#000181", System.currentTimeMillis() - 40L * 24 * 3600 * 1000).commit();
        assertFalse(limitAtAge(16).consumeQuota(2000));
    }
}
