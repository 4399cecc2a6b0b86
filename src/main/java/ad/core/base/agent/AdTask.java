package ad.core.base.agent;

import app.base.impl.transport.log.Logger;

/**
 * One ask for an ad as the splash front (ad.core.platform.nativeview.EventSink) sees it: its id (-1: none)
 * and the events it hands on. The program's asks are ads.base.agent.AdRequest.
 */
public abstract class AdTask {
    public enum Event { CLOSE, READY, FAIL, SHOW, CLICK, DISMISS, FINISH }

    public abstract int getId();

    public abstract void release();

    public abstract void ready();

    public abstract void show();

    public abstract void onClick();

    public abstract void dismiss();

    public abstract void onFailed(String code, String message, String detail, String extra);

    public abstract void error(String code, String message, String detail, String extra);

    /** An event of an ad that no task asked for (the start's own splash): it is logged. */
    public static void report(String tag, Event event, String adId) {
        Logger.i(tag, event + " " + adId);
    }
}
