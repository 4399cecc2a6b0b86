package com.vivo.unionsdk.open;

/** Receives the game's channel id. */
public interface ChannelInfoCallback {
    void onReadResult(String channelInfo);
}
