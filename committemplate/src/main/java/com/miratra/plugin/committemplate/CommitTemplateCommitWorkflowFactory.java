package com.miratra.plugin.committemplate;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.talvatra.command.commit.CommitWorkflowServices;
import com.miratra.openapi.talvatra.command.commit.FilterCommitWorkflow;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflow;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;

import java.io.File;
import java.util.Iterator;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;

/**
 * Wraps the commit workflow so that each packet without a message starts with the commit message
 * template: the value of the tsvn:logtemplate property on the commit root or the nearest versioned
 * parent that has it.
 */
public final class CommitTemplateCommitWorkflowFactory implements ICommitWorkflowFactory
{
  public static final String TEMPLATE_PROPERTY = "tsvn:logtemplate";

  public ICommitWorkflow createWorkflow(final ICommitWorkflow baseWorkflow, final CommitWorkflowServices services)
  {
    return new FilterCommitWorkflow(baseWorkflow)
    {
      @Override
      public Set<CommitPacket> prepareForPacketPhases(final Set<CommitPacket> packets)
      {
        final Set<CommitPacket> result = super.prepareForPacketPhases(packets);
        for (Iterator<CommitPacket> i = result.iterator(); i.hasNext();)
        {
          final CommitPacket packet = i.next();
          if (packet.getMessage() == null || packet.getMessage().length() == 0)
          {
            final String template = findTemplate(packet.getCommitRoot().getFile(), services.getClients());
            if (template != null)
            {
              packet.setMessage(template);
            }
          }
        }
        return result;
      }
    };
  }

  /**
   * Looks from the directory up to the working copy root.
   *
   * @return the template, or null if no directory on the way has one
   */
  static String findTemplate(final File directory, final SvnClients clients)
  {
    final SVNWCClient client = clients.createWCClient();
    for (File current = directory; current != null; current = current.getParentFile())
    {
      final SVNPropertyData property;
      try
      {
        property = client.doGetProperty(current, TEMPLATE_PROPERTY, SVNRevision.WORKING, SVNRevision.WORKING);
      }
      catch (SVNException e)
      {
        // above the working copy root
        return null;
      }
      if (property != null && property.getValue() != null)
      {
        return SVNPropertyValue.getPropertyAsString(property.getValue());
      }
    }
    return null;
  }
}
