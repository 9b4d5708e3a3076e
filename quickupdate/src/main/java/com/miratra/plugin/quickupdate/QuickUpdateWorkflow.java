/*
 * Wraps the host's base update workflow and forwards each call to it, except for the two
 * configuration-component getters. Those first check the stored showUpdateDialog flag and return
 * null when it is off. The flag is read again on every call, so a value saved through the same
 * provider takes effect without recreating the wrapper. Initialization, configuration transfer and
 * the pre- and post-command steps pass through unchanged.
 */
package com.miratra.plugin.quickupdate;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflow;
import com.miratra.openapi.talvatra.command.update.UpdateConfiguration;
import com.miratra.openapi.talvatra.command.update.UpdateEntry;
import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.settings.SettingsProvider;

import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;

/**
 * Bridge for plugin.
 *
 */
final class QuickUpdateWorkflow implements IUpdateWorkflow {

	private final IUpdateWorkflow baseWorkflow;

	private final SettingsProvider settingsProvider;

	public QuickUpdateWorkflow(IUpdateWorkflow baseWorkflow, SettingsProvider settingsProvider) {
		this.baseWorkflow = baseWorkflow;
		this.settingsProvider = settingsProvider;
	}

	public void initialize(Set<Path> paths, boolean directoryMode, UpdateConfiguration updateConfiguration) {
		baseWorkflow.initialize(paths, directoryMode, updateConfiguration);
	}

	public JComponent getConfigurationComponent() {
		// Returns null here instead of the base dialog component. Both getters check the same
		// flag, so they agree with each other.
		if (!UpdateSettings.isShowUpdateDialog(settingsProvider)) {
			return null;
		}

		return baseWorkflow.getConfigurationComponent();
	}

	public JComponent getConfigurationFocusableComponent() {
		if (!UpdateSettings.isShowUpdateDialog(settingsProvider)) {
			return null;
		}

		return baseWorkflow.getConfigurationFocusableComponent();
	}

	public void getConfiguration(UpdateConfiguration updateConfiguration) throws DialogValidationFailedException {
		baseWorkflow.getConfiguration(updateConfiguration);
	}

	public void setConfiguration(UpdateConfiguration updateConfiguration) {
		baseWorkflow.setConfiguration(updateConfiguration);
	}

	/**
	 * Returns the base workflow's result as is, so the set of entries it chooses to update is not
	 * altered here.
	 */
	public Set<UpdateEntry> preCommand(Set<UpdateEntry> updateEntries, SvnClients svnClients) throws SVNException {
		return baseWorkflow.preCommand(updateEntries, svnClients);
	}

	public void postCommand(Map pathToEvent, SvnClients svnClients) throws SVNException {
		baseWorkflow.postCommand(pathToEvent, svnClients);
	}

}
