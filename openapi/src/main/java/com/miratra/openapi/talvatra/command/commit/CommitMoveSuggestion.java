/*
 * Names a target path together with a set of candidate source paths, each source carrying a
 * likelihood.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.file.Path;

import java.util.Set;

public interface CommitMoveSuggestion
{
  Path getTo();

  Set<CommitMoveSuggestionSource> getSources();
}
