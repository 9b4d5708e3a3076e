/*
 * Supplies the host with the Update settings page under the id "update", placed at the "actions"
 * insert location. Each createSettingsPage call builds a fresh page from the shared GUI component
 * factory.
 */
package com.miratra.plugin.quickupdate;

import com.miratra.openapi.gui.GuiComponentFactory;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPage;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPageFactory;

final class UpdateSettingsPageFactory implements ISettingsPageFactory {

	private final GuiComponentFactory componentFactory;

	public UpdateSettingsPageFactory(GuiComponentFactory componentFactory) {
		this.componentFactory = componentFactory;
	}

	public String getId() {
		return "update";
	}

	public String getInsertLocation() {
		return "actions";
	}

	public ISettingsPage createSettingsPage() {
		return new UpdateSettingsPage(componentFactory);
	}

}
