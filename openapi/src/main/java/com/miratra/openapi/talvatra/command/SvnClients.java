/*
 * Gives an ISvnCommand, in perform, one factory method for each SVNKit client it may need: status,
 * working copy, update, commit, copy, log, diff, move and changelist. RemoveEmptyDirectoriesTest
 * answers only the status and working-copy methods, with clients of its own SVNClientManager, and
 * its stub returns null for the rest.
 */
package com.miratra.openapi.talvatra.command;

import org.tmatesoft.svn.core.wc.SVNChangelistClient;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNMoveClient;
import org.tmatesoft.svn.core.wc.SVNStatusClient;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;

/**
 * Creates SVNKit clients that use the project's authentication and options.
 */
public interface SvnClients {

    SVNStatusClient createStatusClient();

    SVNWCClient createWCClient();

    SVNUpdateClient createUpdateClient();

    SVNCommitClient createCommitClient();

    SVNCopyClient createCopyClient();

    SVNLogClient createLogClient();

    SVNDiffClient createDiffClient();

    SVNMoveClient createMoveClient();

    SVNChangelistClient createChangeListClient();
}
