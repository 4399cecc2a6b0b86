// Stand-in for the channel-reader library's result (the maker's library is not served): the channel read from an APK, or the failure.
package com.vivounion.ic.channelunit.item;

public class ChannalInfo {
    private final String mChannel;
    public Exception mException;

    public ChannalInfo(String channel, Exception exception) {
        mChannel = channel;
        mException = exception;
    }

    public boolean isRight() {
        return mException == null && mChannel != null && !mChannel.isEmpty();
    }

    public String getChannel() {
        return mChannel == null ? "" : mChannel;
    }
}
