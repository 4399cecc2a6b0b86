// Stand-in for the template engine's event handler type (a repackaged VirtualView, not served).
package com.vivo.advv.vaf.virtualview.event;

public interface IEventProcessor {
    /** Handles an event of a template view; true when it was handled. */
    boolean process(EventData data);
}
