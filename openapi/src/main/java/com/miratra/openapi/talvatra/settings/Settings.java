/*
 * Store of string values for one settings id: values are read with a fallback default, written, or
 * removed by key.
 */
package com.miratra.openapi.talvatra.settings;

public interface Settings {

    @SuppressWarnings({"UnusedDeclaration"})
    String getString(String key, String defaultValue);

    @SuppressWarnings({"UnusedDeclaration"})
    void putString(String key, String value);

    @SuppressWarnings({"UnusedDeclaration"})
    void removeValue(String key);
}
