/*
 * Checks the timing and thread of three helpers. HandlerUtils.postDelayed runs on the main thread
 * only after its full delay. ThreadUtils2.runOnMainThread, called from a BackgroundExecutor
 * thread, posts to the main looper. BackgroundRunner.postDelayedWithPriority does not run its task
 * at once. Robolectric keeps the main looper paused, so the tests advance it explicitly with
 * idleFor and idle.
 */
package ad.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import app.task.BackgroundExecutor;
import com.vivo.ic.dm.thread.BackgroundRunner;

@RunWith(RobolectricTestRunner.class)
public class ThreadsTest {

    @Test
    public void postDelayedRunsOnTheMainThreadAfterTheDelay() {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        HandlerUtils.postDelayed(() -> ranOn.set(Thread.currentThread()), 500);
        HandlerUtils.getHandler().sendEmptyMessage(1); // a plain message on the shared handler finds no listener
        // 400 ms of the 500 ms delay leaves the task pending; the next 100 ms reaches 500 ms and
        // runs it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(null, ranOn.get());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void runOnMainThreadFromAPoolThreadIsPostedToTheMainThread() throws Exception {
        final AtomicReference<Thread> ranOn = new AtomicReference<>();
        final CountDownLatch posted = new CountDownLatch(1);
        BackgroundExecutor.instance().execute(() -> {
            ThreadUtils2.runOnMainThread(() -> ranOn.set(Thread.currentThread()));
            posted.countDown();
        });
        // The latch proves the pool task has posted before the main looper is idled; without it,
        // idle could run before anything was queued.
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Looper.getMainLooper().getThread(), ranOn.get());
    }

    @Test
    public void aDelayedTaskPostedOnTheDownloadsBackgroundThreadWaitsForItsDelay() throws Exception {
        final AtomicBoolean ran = new AtomicBoolean();
        final AtomicBoolean ranAtOnce = new AtomicBoolean();
        final CountDownLatch posted = new CountDownLatch(1);
        final Runnable later = () -> ran.set(true);
        BackgroundRunner.post(() -> {
            BackgroundRunner.postDelayedWithPriority(later, 60000, 5);
            // Read on the runner's thread right after posting, so a task that ran synchronously
            // would already have set ran.
            ranAtOnce.set(ran.get());
            posted.countDown();
        });
        assertTrue(posted.await(5, TimeUnit.SECONDS));
        // Cancelled so that the 60 s task does not stay queued.
        BackgroundRunner.cancel(later);
        assertFalse(ranAtOnce.get());
    }
}
