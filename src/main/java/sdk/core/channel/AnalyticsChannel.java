package sdk.core.channel;

import app.cache.events.AnalyticsProvider;

/** An analytics channel: the analytics hub's provider type under the channel's name. */
public abstract class AnalyticsChannel extends AnalyticsProvider {
}
