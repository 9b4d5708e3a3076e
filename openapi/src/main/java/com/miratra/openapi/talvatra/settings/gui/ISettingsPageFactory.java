/*
 * Creates a settings page, identified by an id and an insert location string.
 */
package com.miratra.openapi.talvatra.settings.gui;

public interface ISettingsPageFactory {

    String getId();

    @SuppressWarnings({"UnusedDeclaration"})
    public ISettingsPage createSettingsPage();

    String getInsertLocation();
}
