/*
 * Processes the result of a commit, given as a map from Path to SVNKit SVNEvent, together with the
 * SVN clients. Failures surface as SVNException.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.file.Path;

import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNEvent;

public interface ICommitPostCommandPhase
{
  void process(final Map<Path, SVNEvent> eventMap, SvnClients clients) throws SVNException;
}
