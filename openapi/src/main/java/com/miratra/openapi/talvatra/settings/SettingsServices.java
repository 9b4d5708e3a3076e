/*
 * Entry point to settings storage: it maps a settings id to its file and to a default file,
 * returns the global SettingsProvider, and registers factories for global settings pages.
 */
package com.miratra.openapi.talvatra.settings;

import com.miratra.openapi.talvatra.settings.gui.ISettingsPageFactory;

import java.io.File;

public interface SettingsServices {

    @SuppressWarnings({"UnusedDeclaration"})
    public File getSettingsFile(String id);

    @SuppressWarnings({"UnusedDeclaration"})
    public File getDefaultSettingsFile(String id);

    @SuppressWarnings({"UnusedDeclaration"})
    public SettingsProvider getGlobalSettingsProvider();

    @SuppressWarnings({"UnusedDeclaration"})
    public void addGlobalSettingsPageFactory(ISettingsPageFactory settingsPageFactory);
}
