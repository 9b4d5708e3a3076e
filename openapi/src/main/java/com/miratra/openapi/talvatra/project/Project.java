package com.miratra.openapi.talvatra.project;

import com.miratra.openapi.talvatra.settings.Settings;

/**
 * Gives per-project settings looked up by id, as SettingsProvider does globally.
 */
public interface Project {

    /**
     * @param id settings id
     * @return the settings of this project
     */
    public Settings getProjectSettings(String id);
}
