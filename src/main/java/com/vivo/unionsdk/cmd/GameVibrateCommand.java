/*
 * Sends code 10010, with the id set by setEffectID under the key effectId.
 */
package com.vivo.unionsdk.cmd;

/** Plays a vibration effect. */
public class GameVibrateCommand extends BaseCommand {

    public static final int CODE = 10010;

    public GameVibrateCommand() {
        super(CODE);
    }

    public void setEffectID(int effectId) {
        put("effectId", effectId);
    }
}
