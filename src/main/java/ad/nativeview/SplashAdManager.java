package ad.nativeview;

import ad.core.platform.nativeview.EventSink;

/** The vivo ad front's splash agent: the splash front that loads a splash into the host's container. */
public class SplashAdManager extends EventSink {
}
