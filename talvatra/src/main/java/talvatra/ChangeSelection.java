package talvatra;

import java.util.Collections;

/**
 * A selection of either a single entry or a change set.
 */
public final class ChangeSelection
{
  /**
   * EMPTY has a null target, so isEmpty is true and the entry getters return null.
   */
  public static final ChangeSelection EMPTY = new ChangeSelection(null);

  public static ChangeSelection of(ProjectNode selection)
  {
    // Any node that is not a VirtualNode, null included, gives the shared EMPTY instance.
    if (!(selection instanceof VirtualNode))
      return EMPTY;
    return new ChangeSelection((VirtualNode)selection);
  }

  private final VirtualNode target;
  private final TargetFlags flags;

  private ChangeSelection(VirtualNode target)
  {
    this.target = target;
    // The flags cover at most one entry: the included entry if there is one, otherwise none.
    this.flags = new TargetFlags(target != null && target.getIncludedEntry() != null ? Collections.singleton(target.getIncludedEntry()) : Collections.emptySet());
  }

  public boolean isEmpty()
  {
    return target == null;
  }

  public VirtualNode getTarget()
  {
    return target;
  }

  public NodeInfo getEntry()
  {
    if (target == null)
      return null;
    return target.getEntry();
  }

  public NodeInfo getIncludedEntry()
  {
    if (target == null)
      return null;
    return target.getIncludedEntry();
  }

  public ChangeSet getSource()
  {
    if (target == null)
      return null;
    return target.getSource();
  }

  /**
   * True only for a ChangeSetGroup target. With excludeChangeSets set, it is true even when the
   * change set has no entries.
   */
  public boolean hasEntries(boolean excludeChangeSets)
  {
    if (!(target instanceof ChangeSetGroup))
      return false;
    if (excludeChangeSets)
      return true;
    return ((ChangeSetGroup)target).getChangeSet().getEntryCount() > 0;
  }

  /** An entry is selected (see canApply for the top-level rule). */
  public boolean hasSelection(boolean excludeNonRepoFiles)
  {
    return canApply(excludeNonRepoFiles);
  }

  /** A versioned entry present in the working copy is selected (as TargetSet.isFlagged). */
  public boolean hasFlag(boolean excludeNonRepoFiles)
  {
    return hasKindsC(excludeNonRepoFiles);
  }

  public boolean isFlagged(boolean excludeNonRepoFiles)
  {
    return hasKindsC(excludeNonRepoFiles);
  }

  /** One entry is selected (as TargetSet.isSingle). */
  public boolean isSingle(boolean excludeNonRepoFiles)
  {
    return canApply(excludeNonRepoFiles);
  }

  public boolean hasTarget(boolean excludeNonRepoFiles)
  {
    return canApply(excludeNonRepoFiles);
  }

  /** The included entry as a target set, the way the flags see it. */
  public TargetSet getTargetSet()
  {
    NodeInfo entry = getIncludedEntry();
    return entry != null ? TargetSet.of(Collections.singleton(entry)) : TargetSet.EMPTY;
  }

  public NodeInfo getNode()
  {
    return getEntry();
  }

  public NodeInfo getSingle()
  {
    return getEntry();
  }

  /** A versioned directory in the repository, as the merge info editor needs. */
  public boolean isSingleDirectory(boolean excludeNonRepoFiles)
  {
    return hasKindsB(excludeNonRepoFiles);
  }

  public boolean allowsKind(NodeKind2 kind, boolean excludeNonRepoFiles)
  {
    return canApply(excludeNonRepoFiles) && flags.isOnlyKind(kind);
  }

  public boolean hasKindsC(boolean excludeNonRepoFiles)
  {
    return canApply(excludeNonRepoFiles) && flags.hasKindsC();
  }

  public boolean hasKindsB(boolean excludeNonRepoFiles)
  {
    return canApply(excludeNonRepoFiles) && flags.hasKindsB();
  }

  /**
   * Needs an included entry. Unless excludeNonRepoFiles is set, that entry must also have no
   * parent.
   */
  private boolean canApply(boolean excludeNonRepoFiles)
  {
    // This local hides the target field and holds the included entry instead.
    NodeInfo target = getIncludedEntry();
    if (target == null)
      return false;
    if (excludeNonRepoFiles)
      return true;
    return target.getParent() == null;
  }
}
