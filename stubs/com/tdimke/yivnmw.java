// Stand-in (stubs/): the game's ad switch (host program).
package com.tdimke;

/** The host's ad switch: 0 turns the channel's ads off. */
public final class yivnmw {
    public static int adsOn = 1;

    private yivnmw() {
    }

    public static int tPUqJHQUiAbbzYAcYm() {
        return adsOn;
    }
}
