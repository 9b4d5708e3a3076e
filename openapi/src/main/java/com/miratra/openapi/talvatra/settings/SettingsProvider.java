package com.miratra.openapi.talvatra.settings;

/**
 * Resolves a settings group by id, such as a SettingsConstants value.
 */
public interface SettingsProvider {

    /**
     *
     * @param id settings id
     * @return the settings
     */
    public Settings getSettings(String id);
}
