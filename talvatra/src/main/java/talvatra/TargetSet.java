/*
 * Turns the selected tree nodes into a fixed set of working-copy entries and answers the selection
 * checks that the actions ask. of collects the entries behind directory nodes and behind
 * common-root children, then drops unversioned entries that have no parent node. Kind checks come
 * from a TargetFlags built once over the set. Most checks also apply a top-level rule: when
 * excludeNonRepoFiles is false, a set holding any entry without a parent is refused. The many
 * alias methods each lead to one of these checks.
 */
package talvatra;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class TargetSet
{
  public static final TargetSet EMPTY = new TargetSet(Collections.emptySet());

  /**
   * Empty input returns EMPTY, but input whose entries are all dropped gives a new instance with
   * an empty set. Nodes of other types add nothing, and the HashSet keeps each entry only once.
   */
  public static TargetSet of(Set targets)
  {
    if (targets.isEmpty())
      return EMPTY;

    Set entries = new HashSet(targets.size());
    for (Iterator i = targets.iterator(); i.hasNext();)
    {
      ProjectNode target = (ProjectNode)i.next();

      if (target instanceof ProjectDirectory)
      {
        NodeInfo entry = ((ProjectDirectory)target).getEntry();
        if (entry != null)
          entries.add(entry);
      }
      if (target instanceof CommonRootNode)
      {
        // Every child of a common root is taken to be a ProjectDirectory; a child of another type
        // would fail the cast.
        for (Iterator j = ((CommonRootNode)target).getChildren().iterator(); j.hasNext();)
        {
          NodeInfo entry = ((ProjectDirectory)j.next()).getEntry();
          if (entry != null)
            entries.add(entry);
        }
      }
    }

    // drop unversioned entries that have no parent node
    for (Iterator i = entries.iterator(); i.hasNext();)
    {
      NodeInfo entry = (NodeInfo)i.next();
      // Removing through the iterator avoids a ConcurrentModificationException. Unversioned
      // entries that do have a parent node stay in the set.
      if (entry.getLocation().findParentNode(false) == null && entry.getKind() == NodeKind2.UNVERSIONED)
        i.remove();
    }

    return new TargetSet(Collections.unmodifiableSet(entries));
  }

  private final Set targets;
  private final TargetFlags flags;
  /**
   * A flag, set by hasTopLevel and read by allowsTopLevel: true when some target has no parent.
   */
  private final boolean targetCount;

  private TargetSet(Set targets)
  {
    this.targets = Preconditions.checkNotNull(targets);
    // The flags are computed once here, so they describe the set as it was built.
    this.flags = new TargetFlags(targets);
    this.targetCount = hasTopLevel(targets);
  }

  public NodeInfo getSingleTarget()
  {
    // Null unless there is exactly one target.
    return targets.size() == 1 ? (NodeInfo)targets.iterator().next() : null;
  }

  public Set getTargets()
  {
    return targets;
  }

  // The names the actions read the selected directories by.
  public NodeInfo getNode()
  {
    return getSingleTarget();
  }

  public NodeInfo getSingleNode()
  {
    return getSingleTarget();
  }

  public NodeInfo getNodeInfo()
  {
    return getSingleTarget();
  }

  public NodeInfo getSingle()
  {
    return getSingleTarget();
  }

  public NodeInfo getTarget()
  {
    return getSingleTarget();
  }

  /** The first selected directory, or null when nothing is selected. */
  public NodeInfo getFirstTarget()
  {
    // The set is hash-ordered, so this is some target, not necessarily the first one selected.
    return targets.isEmpty() ? null : (NodeInfo)targets.iterator().next();
  }

  public NodeInfo getFirst()
  {
    return getFirstTarget();
  }

  public NodeInfo first()
  {
    return getFirstTarget();
  }

  public Set targets()
  {
    return getTargets();
  }

  public Set getNodes()
  {
    return getTargets();
  }

  public boolean isEmpty()
  {
    return targets.isEmpty();
  }

  public boolean isSingleTarget(boolean excludeNonRepoFiles)
  {
    return isSingle(excludeNonRepoFiles);
  }

  public boolean isAllVersioned()
  {
    return flags.isAllVersioned();
  }

  public int getTargetCount()
  {
    return this.targets.size();
  }

  public Set getMinimalTargets()
  {
    return TreeUtils.minimize(this.targets);
  }

  /**
   * An empty set passes whenever the top-level rule does, since TargetFlags counts an empty set as
   * all cached; hasTargets adds the non-empty check.
   */
  public boolean isApplicable(boolean excludeNonRepoFiles)
  {
    if (!allowsTopLevel(excludeNonRepoFiles))
      return false;

    return allCached();
  }

  public boolean allCached()
  {
    return flags.isAllCached();
  }

  /**
   * Example: a single entry whose parent is null fails when excludeNonRepoFiles is false, and
   * passes when it is true.
   */
  public boolean isSingle(boolean excludeNonRepoFiles)
  {
    return allowsTopLevel(excludeNonRepoFiles) && targets.size() == 1;
  }

  public boolean allowsKind(NodeKind2 kind, boolean excludeNonRepoFiles)
  {
    return allowsTopLevel(excludeNonRepoFiles) && getTargetCount() == 1 && flags.isOnlyKind(kind);
  }

  /**
   * The kind checks here all need a single target that passes the top-level rule, which keeps an
   * empty set from passing through TargetFlags.
   */
  public boolean hasKindsA(boolean excludeNonRepoFiles)
  {
    return isSingle(excludeNonRepoFiles) && flags.hasKindsA();
  }

  public boolean hasKindsB(boolean excludeNonRepoFiles)
  {
    return isSingle(excludeNonRepoFiles) && flags.hasKindsB();
  }

  public boolean hasKindsC(boolean excludeNonRepoFiles)
  {
    return isSingle(excludeNonRepoFiles) && flags.hasKindsC();
  }

  public boolean hasKindsBC(boolean excludeNonRepoFiles)
  {
    return isSingle(excludeNonRepoFiles) && flags.hasKindsBC();
  }

  /**
   * Needs one target whose versioned kind lies in the given set; an unversioned target fails,
   * because TargetFlags requires every target to be versioned.
   */
  public boolean coversKinds(Set kinds, boolean excludeNonRepoFiles)
  {
    return isSingle(excludeNonRepoFiles) && flags.coversKinds(kinds);
  }

  /**
   * There are targets and they pass the top-level rule (see isApplicable).
   */
  public boolean hasTargets(boolean excludeNonRepoFiles)
  {
    return !targets.isEmpty() && isApplicable(excludeNonRepoFiles);
  }

  // The other names the actions ask by; each leads to the check it names.
  public boolean hasFlag(Set kinds, boolean excludeNonRepoFiles)
  {
    return coversKinds(kinds, excludeNonRepoFiles);
  }

  public boolean hasAny(Set kinds, boolean excludeNonRepoFiles)
  {
    return coversKinds(kinds, excludeNonRepoFiles);
  }

  public boolean has(Set kinds, boolean excludeNonRepoFiles)
  {
    return coversKinds(kinds, excludeNonRepoFiles);
  }

  public boolean contains(Set kinds, boolean excludeNonRepoFiles)
  {
    return coversKinds(kinds, excludeNonRepoFiles);
  }

  public boolean matchesKinds(Set kinds, boolean excludeNonRepoFiles)
  {
    return coversKinds(kinds, excludeNonRepoFiles);
  }

  /**
   * There are targets and the kind of each is in the set; unlike coversKindsIfAny, unversioned and
   * ignored targets count by their kind (Add and Delete take unversioned directories).
   */
  public boolean allInStates(Set kinds)
  {
    if (targets.isEmpty())
      return false;
    for (Iterator i = targets.iterator(); i.hasNext();)
    {
      if (!kinds.contains(((NodeInfo)i.next()).getKind()))
        return false;
    }
    return true;
  }

  public boolean hasStateIn(Set kinds)
  {
    return allInStates(kinds);
  }

  public boolean hasTargetStatus(Set kinds)
  {
    return allInStates(kinds);
  }

  public boolean isNotEmpty(boolean excludeNonRepoFiles)
  {
    return hasTargets(excludeNonRepoFiles);
  }

  public boolean containsFolder(boolean excludeNonRepoFiles)
  {
    return hasTargets(excludeNonRepoFiles);
  }

  public boolean hasSelection()
  {
    return !isEmpty();
  }

  public boolean isSingleDirectory(boolean excludeNonRepoFiles)
  {
    return isSingle(excludeNonRepoFiles);
  }

  public boolean isVersioned()
  {
    return isAllVersioned();
  }

  /** A single versioned target. */
  public boolean isVersioned(boolean excludeNonRepoFiles)
  {
    return hasKindsA(excludeNonRepoFiles);
  }

  /** A single versioned target that is present in the working copy (properties can be set). */
  public boolean isFlagged(boolean excludeNonRepoFiles)
  {
    return hasKindsC(excludeNonRepoFiles);
  }

  public boolean hasFlag(boolean excludeNonRepoFiles)
  {
    return hasKindsC(excludeNonRepoFiles);
  }

  /** A single versioned target that is in the repository (it has a URL). */
  public boolean hasRemote(boolean excludeNonRepoFiles)
  {
    return hasKindsB(excludeNonRepoFiles);
  }

  public boolean matches(boolean excludeNonRepoFiles)
  {
    return hasKindsB(excludeNonRepoFiles);
  }

  public boolean includes(boolean excludeNonRepoFiles)
  {
    return hasKindsB(excludeNonRepoFiles);
  }

  public boolean isSingleRepository(boolean excludeNonRepoFiles)
  {
    return hasKindsB(excludeNonRepoFiles);
  }

  /**
   * Whether some target has no parent, as computed at construction.
   */
  public boolean hasTopLevel()
  {
    return targetCount;
  }

  /**
   * Unlike coversKinds, any number of targets is allowed, but all must be versioned with kinds in
   * the set. An empty set is refused here because TargetFlags would pass it.
   */
  public boolean coversKindsIfAny(Set kinds)
  {
    if (targets.isEmpty())
      return false;
    return flags.coversKinds(kinds);
  }

  private boolean allowsTopLevel(boolean excludeNonRepoFiles)
  {
    // When excludeNonRepoFiles is true every set passes; otherwise only sets with no parentless
    // target pass.
    if (excludeNonRepoFiles)
      return true;

    return !targetCount;
  }

  /**
   * Stops at the first target whose getParent() is null; an empty set gives false.
   */
  private static boolean hasTopLevel(Set targets)
  {
    for (Iterator i = targets.iterator(); i.hasNext();)
    {
      NodeInfo target = (NodeInfo)i.next();
      if (target.getParent() == null)
        return true;
    }
    return false;
  }
}
