/*
 * Groups the callbacks handed to a commit workflow factory. These are two separate dialog
 * displayers, one for packet phases and one for pre/post-command phases, a job runner for packet
 * phases, and the SVN clients.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.thread.JobExecutor;

public interface CommitWorkflowServices
{
  DialogDisplayer getPacketPhaseDialogDisplayer();

  DialogDisplayer getPrePostCommandPhaseDialogDisplayer();

  JobExecutor getPacketPhaseJobRunner();

  SvnClients getClients();
}
