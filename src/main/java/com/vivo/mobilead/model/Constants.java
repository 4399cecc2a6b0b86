package com.vivo.mobilead.model;

/** Kinds of ad events and of the gestures that trigger a click. */
public class Constants {

    public enum AdEventType {
        LOADED, SHOW, CLICK, STARTPLAY, PLAYEND, CLOSE
    }

    /** The gesture behind a click; its type is the key of AdConfig's trigger-action map. */
    public enum TriggerAction {
        CLICK(1), SLIDE(2), SHAKE(3), WIPE(4);

        private final int type;

        TriggerAction(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
