/*
 * Checks SocialManager.login for a type that has no registered agent. The callback is posted to
 * the main looper, not run inside login, and it receives null. Afterwards the type is not logged
 * in and there is no default agent.
 */
package com.torletor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import sdk.core.callback.AgentResult;
import sdk.core.callback.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class SocialManagerTest {

    @Test
    public void loginWithoutAnAgentOfTheTypeAnswersNullOnTheMainThread() {
        SocialManager manager = SocialManager.getInstance();
        manager.init();
        final List<AgentResult> results = new ArrayList<>();
        manager.login(1, new ResultCallback() {
            @Override
            public void onResult(AgentResult result) {
                results.add(result);
            }
        });
        // Nothing has arrived yet, because the result waits on the main looper's queue.
        assertEquals(0, results.size());
        // Idling the main looper runs the posted callback exactly once.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        // With no agent for type 1 after init, the result is null, not an error object.
        assertNull(results.get(0));
        assertFalse(manager.isLogined(1));
        assertNull(manager.getDefaultAgent());
    }
}
