package ad.report;

/** Reads a whole-number setting of a section of the shipped settings (key {@code section.key}). */
public final class ConfigReader {

    private ConfigReader() {
    }

    public static int getConfigInt(String section, String key, int defaultValue) {
        try {
            return Integer.parseInt(ConfigReader2.readConfig(null, section + "." + key).trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
