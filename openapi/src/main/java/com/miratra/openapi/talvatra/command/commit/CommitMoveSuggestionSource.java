/*
 * A single candidate origin path for a move, with a double-valued probability.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.file.Path;

public interface CommitMoveSuggestionSource
{
  Path getSource();

  double getProbability();
}
