/*
 * One titled settings page: createComponent builds its Swing view, setSettings takes a
 * SettingsProvider in, and getSettings passes one out and may throw
 * DialogValidationFailedException.
 */
package com.miratra.openapi.talvatra.settings.gui;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.settings.SettingsProvider;

import javax.swing.JComponent;

public interface ISettingsPage {

    public String getTitle();

    public JComponent createComponent();

    public void setSettings(SettingsProvider settingsProvider);

    public void getSettings(SettingsProvider settingsProvider) throws DialogValidationFailedException;
}
