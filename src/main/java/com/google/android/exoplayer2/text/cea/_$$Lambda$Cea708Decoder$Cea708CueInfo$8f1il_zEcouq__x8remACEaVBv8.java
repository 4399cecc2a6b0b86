/*
 * Orders Cea708Decoder.Cea708CueInfo objects for any sort or sorted collection that takes a
 * Comparator. It hands both arguments to Cea708Decoder.Cea708CueInfo._lambda$static$0 and returns
 * that result as the comparison.
 */
package com.google.android.exoplayer2.text.cea;

import java.util.Comparator;

public final class _$$Lambda$Cea708Decoder$Cea708CueInfo$8f1il_zEcouq__x8remACEaVBv8 implements Comparator {
    public static final _$$Lambda$Cea708Decoder$Cea708CueInfo$8f1il_zEcouq__x8remACEaVBv8 INSTANCE = new _$$Lambda$Cea708Decoder$Cea708CueInfo$8f1il_zEcouq__x8remACEaVBv8();

    private _$$Lambda$Cea708Decoder$Cea708CueInfo$8f1il_zEcouq__x8remACEaVBv8() {
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        return Cea708Decoder.Cea708CueInfo._lambda$static$0((Cea708Decoder.Cea708CueInfo) obj, (Cea708Decoder.Cea708CueInfo) obj2);
    }
}
