package com.miratra.openapi.talvatra.action;

import com.miratra.openapi.gui.dialog.DialogDisplayer;
import com.miratra.openapi.talvatra.command.ISvnCommand;
import com.miratra.openapi.talvatra.thread.IJob;

/**
 * Given to an executing action: dialogs, and jobs or SVN commands run in the background.
 */
public interface ActionServices {

    DialogDisplayer getDialogDisplayer();

    void scheduleJob(IJob job);

    /**
     * Runs the command in the background with SVN clients of the project.
     *
     * @param message the title of the running command
     */
    void scheduleCommand(ISvnCommand command, String message);
}
