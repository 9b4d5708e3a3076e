/*
 * Registers a global settings page and an update workflow factory with the host, both built from
 * the services the host hands in.
 */
package com.miratra.plugin.quickupdate;

import com.miratra.openapi.IActivator;
import com.miratra.openapi.talvatra.TalvaTraServices;

/**
 * Plugin entry point.
 *
 */
public final class QuickUpdatePlugin implements IActivator {

	/**
	 * Also names the settings node that UpdateSettings reads and writes.
	 */
	public static final String ID = "com.miratra.quickupdate";

	public void initialize(TalvaTraServices services) {
		services.getSettingsServices().addGlobalSettingsPageFactory(new UpdateSettingsPageFactory(services.getGuiComponentFactory()));
		services.addUpdateWorkflowFactory(new QuickUpdateWorkflowFactory(services.getSettingsServices().getGlobalSettingsProvider()));
	}

}
