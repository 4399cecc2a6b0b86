package core.sdk.pay.model;

import java.util.concurrent.CopyOnWriteArrayList;

import core.sdk.pay.order.LoginEvent;

/** Hands the channel's login events to the game; keeps the last one for a listener that comes later. */
public final class LoginEventBus {

    private static final LoginEventBus INSTANCE = new LoginEventBus();

    public interface Listener {
        void onLoginEvent(LoginEvent event);
    }

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private volatile LoginEvent lastEvent;

    public static LoginEventBus getInstance() {
        return INSTANCE;
    }

    /** Adds the listener and tells it the last event at once, if there was one. */
    public void register(Listener listener) {
        listeners.addIfAbsent(listener);
        LoginEvent last = lastEvent;
        if (last != null) {
            listener.onLoginEvent(last);
        }
    }

    public void unregister(Listener listener) {
        listeners.remove(listener);
    }

    public void dispatch(LoginEvent event) {
        for (Listener listener : listeners) {
            listener.onLoginEvent(event);
        }
    }

    public void record(LoginEvent event) {
        lastEvent = event;
    }

    public LoginEvent getLastEvent() {
        return lastEvent;
    }
}
