package com.miratra.openapi.talvatra.command;

import com.miratra.openapi.talvatra.thread.ProgressViewer;

import org.tmatesoft.svn.core.SVNException;

/**
 * An SVN operation scheduled through ActionServices.scheduleCommand; runs in the background.
 */
public interface ISvnCommand {

    void perform(SvnClients clients, ProgressViewer progressViewer) throws SVNException;
}
