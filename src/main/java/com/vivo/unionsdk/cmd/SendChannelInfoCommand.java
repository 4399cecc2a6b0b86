/*
 * Puts the channel string given to setParams under the key channel.
 */
package com.vivo.unionsdk.cmd;

/** Sends the game's channel id. */
public class SendChannelInfoCommand extends BaseCommand {

    public static final int CODE = 10021;

    public SendChannelInfoCommand() {
        super(CODE);
    }

    public void setParams(String channel) {
        put("channel", channel);
    }
}
