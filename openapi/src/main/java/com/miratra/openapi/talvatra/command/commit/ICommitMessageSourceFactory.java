/*
 * Builds a commit message source from the services bundle that gives access to the commit root,
 * dialogs, jobs and clients.
 */
package com.miratra.openapi.talvatra.command.commit;

public interface ICommitMessageSourceFactory
{
  ICommitMessageSource createCommitMessageSource(final CommitMessageSourceServices services);
}
