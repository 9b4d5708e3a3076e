/*
 * Receives the ordered packet list with the SVN clients and returns a packet list, which may
 * differ from the input. It can fail with SVNException.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.command.SvnClients;

import java.util.List;

import org.tmatesoft.svn.core.SVNException;

public interface ICommitPreCommandPhase
{
  List<CommitPacket> process(final List<CommitPacket> packets, SvnClients clients) throws SVNException;
}
