// Stand-in for the SDK's native signing library (Wave): a plain checksum in place of the native code.
package com.vivo.unionsdk;

import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;

public final class Wave {

    private Wave() {
    }

    public static void init() {
        // nothing to load: the checksum needs no native library
    }

    /** The signing code of a string (CRC32 of its UTF-8 bytes here). */
    public static long waveStringNet(String data) {
        CRC32 crc = new CRC32();
        crc.update((data == null ? "" : data).getBytes(StandardCharsets.UTF_8));
        return crc.getValue();
    }
}
