/*
 * Creates one QuickUpdateWorkflow for each base workflow the host supplies. Every wrapper gets the
 * single SettingsProvider given at construction, so all of them read the same global settings.
 */
package com.miratra.plugin.quickupdate;

import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.talvatra.command.update.UpdateWorkflowServices;
import com.miratra.openapi.talvatra.settings.SettingsProvider;

/**
 * Factory for {@link com.miratra.openapi.talvatra.command.update.IUpdateWorkflow} instances.
 *
 */
final class QuickUpdateWorkflowFactory implements IUpdateWorkflowFactory {

	/**
	 * Global settings provider, shared by all workflows this factory creates.
	 */
	private final SettingsProvider settingsProvider;

	public QuickUpdateWorkflowFactory(SettingsProvider settingsProvider) {
		this.settingsProvider = settingsProvider;
	}

	public IUpdateWorkflow createWorkflow(IUpdateWorkflow baseWorkflow, UpdateWorkflowServices services) {
		return new QuickUpdateWorkflow(baseWorkflow, settingsProvider);
	}

}
