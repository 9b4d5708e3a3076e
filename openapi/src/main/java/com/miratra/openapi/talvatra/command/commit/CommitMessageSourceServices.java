package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.file.Path;
import com.miratra.openapi.talvatra.thread.JobExecutor;

/**
 * Services that are available for commit message sources. Contains callback objects that can be used to handle common
 * tasks (GUI, threading, SVN clients).
 */
public interface CommitMessageSourceServices
{
  /**
   * Returns the root path of the commit.
   */
  Path getCommitRootPath();
  /**
   * Callbacks for a message source, handed over when the factory creates it.
   */
  DialogDisplayer getDialogDisplayer();
  JobExecutor getJobExecutor();
  SvnClients getClients();
}
