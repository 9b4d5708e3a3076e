/*
 * Reads and writes the showUpdateDialog boolean in the settings node keyed by the plugin ID. The
 * workflow wrapper reads it, and the settings page both reads and writes it.
 */
package com.miratra.plugin.quickupdate;

import com.miratra.openapi.talvatra.settings.Settings;
import com.miratra.openapi.talvatra.settings.SettingsProvider;
import com.miratra.openapi.talvatra.settings.SettingsUtils;

/**
 * Internal settings manager.
 *
 */
final class UpdateSettings {

	private static final String SHOW_UPDATE_DIALOG = "showUpdateDialog";

	public static boolean isShowUpdateDialog(SettingsProvider settingsProvider) {
		Settings settings = settingsProvider.getSettings(QuickUpdatePlugin.ID);
		// The default of true applies when nothing is stored, so the dialog shows until the user
		// opts out.
		return SettingsUtils.getBooleanValue(SHOW_UPDATE_DIALOG, true, settings);
	}

	public static void setShowUpdateDialog(boolean showUpdateDialog, SettingsProvider settingsProvider) {
		Settings settings = settingsProvider.getSettings(QuickUpdatePlugin.ID);
		SettingsUtils.setBooleanValue(SHOW_UPDATE_DIALOG, showUpdateDialog, settings);
	}

}
