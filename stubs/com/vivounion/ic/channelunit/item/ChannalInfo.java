// Stand-in for the channel-reader library's result type: the channel read from an APK, or why it was not.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {

    private final String channel;
    public final Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        this.channel = channel;
        this.mException = exception;
    }

    public boolean isRight() {
        return channel != null && !channel.isEmpty();
    }

    public String getChannel() {
        return channel;
    }
}
