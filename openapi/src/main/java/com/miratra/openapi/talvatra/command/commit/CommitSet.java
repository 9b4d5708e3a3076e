/*
 * Provides read-only access to one commit's message, items, local root path, root and repository
 * URLs as strings, paths to unlock, and bug-tracker properties.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.file.Path;

import java.util.Set;

public interface CommitSet
{
  String getMessage();

  Set<CommitItem> getItems();

  Path getCommitRoot();

  String getCommitRootURL();

  String getRepositoryRootURL();

  Set<Path> getFilesToUnlock();

  CommitBugtraqProperties getBugtraqProperties();
}
