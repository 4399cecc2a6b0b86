package com.vivo.unionsdk.cmd;

/** Shows the cool-light effect at a level. */
public class ShowCoolLightCommand extends BaseCommand {

    public static final int CODE = 10012;

    public ShowCoolLightCommand() {
        super(CODE);
    }

    public void setLevel(int level) {
        put("level", level);
    }
}
