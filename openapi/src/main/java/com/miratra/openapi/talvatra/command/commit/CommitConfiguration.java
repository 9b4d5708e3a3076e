/*
 * Holds one SvnDepth value and seven boolean flags, each with a bean-style getter and setter pair.
 * An ICommitConfigurationPhase reads and writes these values through such an object.
 */
package com.miratra.openapi.talvatra.command.commit;

import com.miratra.openapi.talvatra.command.SvnDepth;

public interface CommitConfiguration
{
  SvnDepth getDepth();

  /**
   * The setters return nothing, so an implementation decides whether a null depth is stored or
   * rejected.
   */
  void setDepth(SvnDepth depth);

  boolean isDescendIntoExternals();

  void setDescendIntoExternals(boolean descend);

  boolean isSkipChangeSetOrChangelistEntries();

  void setSkipChangeSetOrChangelistEntries(boolean skip);

  boolean isAddUnversioned();

  void setAddUnversioned(boolean add);

  boolean isRemoveMissing();

  void setRemoveMissing(boolean remove);

  boolean isDetectMoves();

  void setDetectMoves(boolean detect);

  boolean isIncludeRemovedParents();

  void setIncludeRemovedParents(boolean removedParents);

  boolean isIncludeEmptyParents();

  void setIncludeEmptyParents(boolean emptyParents);
}
