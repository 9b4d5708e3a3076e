package com.miratra.openapi.talvatra.command.update;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnDepth;
import com.miratra.openapi.talvatra.file.Path;

/**
 * Services that are available for the update workflow. Contains callback objects for dialogs and for creating update
 * entries.
 */
public interface UpdateWorkflowServices
{
  DialogDisplayer createConfigurationDialogDisplayer();

  DialogDisplayer createPrePostCommandDialogDisplayer();

  /**
   * Builds UpdateEntry values, e.g. for the entries that preCommand returns.
   */
  UpdateEntry createUpdateEntry(final Path path, final SvnDepth depth);
}
