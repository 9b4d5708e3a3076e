/*
 * Extends the read-only CommitSet with mutators for the message, the unlock set, and the removal
 * of items or move suggestions. It also adds the move suggestions themselves.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.file.Path;

import java.util.Set;

public interface CommitPacket extends CommitSet
{
  void setMessage(String message);

  /**
   * The boolean result reports whether the removal actually took place.
   */
  boolean removeItem(CommitItem toRemove);

  /**
   * Like removeItem, reports through its result whether a suggestion was removed.
   */
  boolean removeSuggestion(CommitMoveSuggestion suggestion);

  Set<CommitMoveSuggestion> getMoveSuggestions();

  void setFilesToUnlock(Set<Path> paths);
}
