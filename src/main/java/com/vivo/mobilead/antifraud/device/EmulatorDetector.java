/*
 * Builds a device status string by running several environment probes and concatenating one
 * encoded flag per probe. buildDeviceInfo drives the checks in a fixed order: file-existence
 * probes against path tables, a content scan of one decoded file path, a case-insensitive name
 * match and a lowercase match on caller-supplied strings, and comparisons of android.os.Build
 * fields against decoded constants. The probes share only the static lookup arrays, which the code
 * here reads but never writes; the file and string probes catch their own exceptions and report
 * false instead of propagating them.
 */
package com.vivo.mobilead.antifraud.device;

import android.os.Build;

import java.io.File;

import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;
import com.vivo.mobilead.antifraud.util.IoUtils;

/**
 * Detector for emulator environments.
 */
public final class EmulatorDetector {

    /**
     * Only the first two entries are probed, by hasEmulatorFile.
     */
    private static final String[] emulatorFilePaths = {};

    /**
     * Only the first entry is searched for, by hasEmulatorKeyword.
     */
    private static final String[] procKeywords = {};

    /**
     * Only the first two entries are probed, by hasRootBinary.
     */
    private static final String[] rootBinaryPaths = {};

    /**
     * Only the first entry is compared, by matchesKnownName.
     */
    private static final String[] knownNames = {};

    private static final String[] fallbackPaths = null;
    private static final String[] fallbackNames = null;
    private static String tag = "";

    static {
        // Decoded values are discarded here
        StringDecoder.decode(new byte[]{}, 117);
        StringDecoder.decode(new byte[]{}, 145);
        StringDecoder.decode(new byte[]{}, 21);
        StringDecoder.decode(new byte[]{}, 177);
        StringDecoder2.decode(new byte[]{}, 184);
        StringDecoder2.decode(new byte[]{}, 148);
        StringDecoder2.decode(new byte[]{}, 2);
        StringDecoder.decode(new byte[]{}, 212);
        StringDecoder.decode(new byte[]{}, 18);
        StringDecoder.decode(new byte[]{}, 252);
        StringDecoder.decode(new byte[]{}, 142);
        StringDecoder.decode(new byte[]{}, 231);
        StringDecoder.decode(new byte[]{}, 43);
        StringDecoder.decode(new byte[]{}, 40);
        StringDecoder2.decode(new byte[]{}, 145);
        StringDecoder2.decode(new byte[]{}, 38);
        StringDecoder.decode(new byte[]{}, 118);
    }

    /**
     * Always reports false.
     */
    private static boolean isEmulatorStub() {
        return false;
    }

    /**
     * Build device status info as a sequence of encoded flags
     */
    public static String buildDeviceInfo(String displayProps, String hardwareProfile) {
        // Each flag is identified only by its position in the sequence, so the order of these
        // appends defines the layout of the returned string; reordering or removing one shifts
        // every later flag.
        StringBuilder info = new StringBuilder();

        info.append(encodeFlag(hasRootBinary()));

        info.append(encodeFlag(hasEmulatorKeyword()));

        info.append(encodeFlag(hasEmulatorFile()));

        // A constant false flag still occupies its slot so the later flags keep their positions.
        info.append(encodeFlag(false));

        // A null displayProps yields false, because equalsIgnoreCase returns false for a null
        // argument.
        info.append(encodeFlag(matchesKnownName(displayProps)));

        // Build fields compared against decoded values
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;
        // The comparisons short-circuit: if Build.BRAND equals its decoded constant, the flag is
        // true and the device, model, product and hardware comparisons are skipped. Calling equals
        // on the decoded value means a null Build field compares as false.
        info.append(encodeFlag(StringDecoder.decode(new byte[]{}, 88).equals(board)
               || StringDecoder.decode(new byte[]{}, 202).equals(bootloader)
               || StringDecoder.decode(new byte[]{}, 183).equals(brand)
               || StringDecoder2.decode(new byte[]{}, 117).equals(device)
               || StringDecoder2.decode(new byte[]{}, 201).equals(model)
               || StringDecoder2.decode(new byte[]{}, 197).equals(product)
               || StringDecoder.decode(new byte[]{}, 28).equals(hardware)));

        info.append(encodeFlag(isLowerCaseMatch(hardwareProfile)));

        return info.toString();
    }

    private static String encodeFlag(boolean value) {
        // The result depends only on the boolean, so every flag in the sequence is one of exactly
        // two decoded strings.
        return value ? StringDecoder.decode(new byte[]{}, 44) : StringDecoder.decode(new byte[]{}, 9);
    }

    /**
     * Check if any of the first two rootBinaryPaths exists
     */
    private static boolean hasRootBinary() {
        try {
            String[] paths = rootBinaryPaths;
            // The bound is fixed at two, so later entries are never checked; the method returns
            // true on the first path that exists.
            for (int i = 0; i < 2; i++) {
                String path = paths[i];
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Check if the given name equals the first known name, ignoring case
     */
    private static boolean matchesKnownName(String displayName) {
        try {
            String[] names = knownNames;
            // The loop body runs exactly once, with i equal to 0.
            for (int i = 0; i <= 0; i++) {
                String name = names[i];
                if (name.equalsIgnoreCase(displayName)) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Check if any of the first two emulatorFilePaths exists
     */
    private static boolean hasEmulatorFile() {
        try {
            String[] paths = emulatorFilePaths;
            for (int i = 0; i < 2; i++) {
                String path = paths[i];
                File file = new File(path);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception ignored) {
        }
        return false;
    }

    /**
     * Check if the decoded file's content contains the first keyword
     */
    private static boolean hasEmulatorKeyword() {
        try {
            // A missing or unreadable file returns false before any stream is opened.
            File procFile = new File(StringDecoder.decode(new byte[]{}, 59));
            if (!procFile.exists() || !procFile.canRead()) {
                return false;
            }

            byte[] buffer = new byte[1024];
            java.io.FileInputStream fis = null;
            try {
                fis = new java.io.FileInputStream(procFile);
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                // The whole file is read in 1024-byte chunks; for example a 2500-byte file takes
                // reads of 1024, 1024 and 452 bytes before read returns -1.
                for (int n; (n = fis.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                // The bytes are converted using the platform default charset.
                String content = out.toString();

                String[] keywords = procKeywords;
                for (int i = 0; i < 1; i++) {
                    if (content.contains(keywords[i])) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            } finally {
                // Runs whether the scan returned true, fell through or threw, so the stream is
                // released on every path.
                IoUtils.closeQuietly(fis);
            }
        } catch (Throwable ignored) {
        }
        return false;
    }

    /**
     * Compare string with lowercase
     */
    private static boolean isLowerCaseMatch(String input) {
        try {
            // A null input throws here and the catch turns it into false; toLowerCase uses the
            // default locale.
            String lower = input.toLowerCase();
            return lower.equals(StringDecoder.decode(new byte[]{}, 37));
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Check if Build fields match decoded values
     */
    private static boolean isEmulatorBuild() {
        String board = Build.BOARD;
        String bootloader = Build.BOOTLOADER;
        String brand = Build.BRAND;
        String device = Build.DEVICE;
        String hardware = Build.HARDWARE;
        String model = Build.MODEL;
        String product = Build.PRODUCT;

        // Same short-circuit pattern as the Build comparison in buildDeviceInfo, but each field is
        // checked against a different decoded constant, so the two checks can disagree.
        return StringDecoder2.decode(new byte[]{}, 169).equals(board)
               || StringDecoder2.decode(new byte[]{}, 31).equals(bootloader)
               || StringDecoder.decode(new byte[]{}, 105).equals(brand)
               || StringDecoder2.decode(new byte[]{}, 245).equals(device)
               || StringDecoder2.decode(new byte[]{}, 104).equals(model)
               || StringDecoder2.decode(new byte[]{}, 156).equals(product)
               || StringDecoder2.decode(new byte[]{}, 172).equals(hardware);
    }
}
