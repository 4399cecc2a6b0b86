// Stand-in for the template engine's event manager (a repackaged VirtualView, not served): hands the events of template views to the registered handlers.
package com.vivo.advv.vaf.virtualview.event;

import java.util.ArrayList;
import java.util.List;

public class EventManager {
    public static final int TYPE_Click = 0;

    private final List<List<IEventProcessor>> mProcessors = new ArrayList<>();

    public synchronized void register(int type, IEventProcessor processor) {
        while (mProcessors.size() <= type) {
            mProcessors.add(new ArrayList<IEventProcessor>());
        }
        mProcessors.get(type).add(processor);
    }

    /** Hands the event to the handlers of its type, latest first, until one handles it. */
    public boolean emitEvent(int type, EventData data) {
        List<IEventProcessor> processors;
        synchronized (this) {
            processors = type < mProcessors.size() ? new ArrayList<>(mProcessors.get(type)) : new ArrayList<IEventProcessor>();
        }
        for (int i = processors.size() - 1; i >= 0; i--) {
            if (processors.get(i).process(data)) {
                return true;
            }
        }
        return false;
    }
}
