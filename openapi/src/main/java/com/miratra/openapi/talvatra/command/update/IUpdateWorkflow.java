/*
 * Drives a customizable update. It is initialized with paths, a paramsChecked flag and a default
 * UpdateConfiguration, and it supplies a Swing configuration component plus a focus target. It
 * copies the configuration in or out, where reading it can fail validation. The preCommand hook
 * may replace the set of UpdateEntry objects, and postCommand receives the resulting
 * Path-to-SVNEvent map. Both hooks can throw SVNException.
 */
package com.miratra.openapi.talvatra.command.update;

import com.miratra.openapi.gui.dialog.DialogValidationFailedException;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.file.Path;

import java.util.Map;
import java.util.Set;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNEvent;

public interface IUpdateWorkflow
{
  void initialize(final Set<Path> paths, final boolean paramsChecked,
                  final UpdateConfiguration defaultConfiguration);

  JComponent getConfigurationComponent();

  JComponent getConfigurationFocusableComponent();

  /**
   * Declares DialogValidationFailedException, so the configuration read from the component can be
   * rejected instead of being written into the argument.
   */
  void getConfiguration(final UpdateConfiguration configuration)
    throws DialogValidationFailedException;

  void setConfiguration(final UpdateConfiguration configuration);

  Set<UpdateEntry> preCommand(final Set<UpdateEntry> updateEntries, SvnClients clients) throws SVNException;

  void postCommand(final Map<Path, SVNEvent> eventMap, SvnClients clients) throws SVNException;
}
