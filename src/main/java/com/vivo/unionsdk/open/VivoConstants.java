package com.vivo.unionsdk.open;

/** Constants of the SDK's public interface. */
public final class VivoConstants {

    private VivoConstants() {
    }

    /** Where VivoUnionSDK.jumpTo leads. */
    public enum JumpType {
        FORUM, SECRETARY
    }
}
