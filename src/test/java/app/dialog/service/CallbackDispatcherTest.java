/*
 * Checks how CallbackDispatcher turns a Tag into calls on its StatusListeners. The listener
 * appends each call to one string, so order and arguments are compared in one assertion.
 */
package app.dialog.service;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.base.common.api.listener.result.StatusListener;
import app.core.model.store.Tag;

@RunWith(RobolectricTestRunner.class)
public class CallbackDispatcherTest {

    @Test
    public void indexZeroAndTwoSucceedOthersFailWithTheLabel() {
        final StringBuilder seen = new StringBuilder();
        CallbackDispatcher.getInstance().listeners.add(new StatusListener() {
            @Override
            public void onSuccess() {
                seen.append("ok;");
            }

            @Override
            public void onFailure(int code, String message) {
                seen.append(code).append(':').append(message).append(';');
            }
        });
        CallbackDispatcher.getInstance().dispatch(new Tag(0, "a"));
        CallbackDispatcher.getInstance().dispatch(new Tag(2, "b"));
        // Index 1 counts as a failure: the listener gets code -1 and the Tag's label as the
        // message, which gives "-1:cancelled;".
        CallbackDispatcher.getInstance().dispatch(new Tag(1, "cancelled"));
        assertEquals("ok;ok;-1:cancelled;", seen.toString());
    }
}
