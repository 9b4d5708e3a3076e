package com.miratra.openapi.talvatra.settings;

/**
 * Reads and writes typed values through the string values of {@link Settings}.
 */
public final class SettingsUtils {

    private SettingsUtils() {
    }

    /**
     * @return the stored value, or defaultValue if the key holds none
     */
    public static boolean getBooleanValue(String key, boolean defaultValue, Settings settings) {
        final String value = settings.getString(key, null);
        return value != null ? Boolean.valueOf(value).booleanValue() : defaultValue;
    }

    public static void setBooleanValue(String key, boolean value, Settings settings) {
        settings.putString(key, String.valueOf(value));
    }
}
