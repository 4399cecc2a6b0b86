/*
 * Holds a channel check's result on top of DataResponse. Success depends only on the inherited
 * code being 0 and is separate from matched, so a response can succeed and still report no match.
 */
package com.vivo.unionsdk.channel;

import com.vivo.unionsdk.request.DataResponse;

/** The channel check's answer: code (0 = checked), the channel and whether it matched. */
public class ChannelInfoResponse extends DataResponse {

    private String channelInfo;
    /**
     * False until setMatched is called.
     */
    private boolean matched;

    public boolean isSuccess() {
        return getCode() == 0;
    }

    public String getChannelInfo() {
        return channelInfo;
    }

    public void setChannelInfo(String channelInfo) {
        this.channelInfo = channelInfo;
    }

    public boolean isMatched() {
        return matched;
    }

    public void setMatched(boolean matched) {
        this.matched = matched;
    }
}
