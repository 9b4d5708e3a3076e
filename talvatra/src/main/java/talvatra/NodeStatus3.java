/*
 * Fixed set of working copy statuses, each with a label, a visible flag, a versioned flag and a
 * rank given by creation order, which compareTo sorts by. fromStatusEx folds an SVNStatusEx
 * (contents status, external URL, inaccessible and copied flags, property status) into one value,
 * while fromStatusType maps a single SVNStatusType. Static helpers build unmodifiable status sets,
 * and visibleStates, addedStates and missingStates are derived from the visible flags.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;

/**
 * Enum for the status for any file or directory in a working copy.
 * <p/>
 * SVNStatusType -> NodeStatus3:<br/>
 * STATUS_NONE -> OBSTRUCTED (with an external URL) or PHANTOM<br/>
 * STATUS_ADDED -> ADDED<br/>
 * STATUS_CONFLICTED -> CONFLICTED<br/>
 * STATUS_DELETED -> REMOVED<br/>
 * STATUS_IGNORED -> IGNORED<br/>
 * STATUS_MISSING -> MISSING<br/>
 * STATUS_MODIFIED -> MODIFIED<br/>
 * STATUS_NORMAL -> UNCHANGED<br/>
 * STATUS_OBSTRUCTED -> OBSTRUCTED<br/>
 * STATUS_REPLACED -> REPLACED<br/>
 * STATUS_UNVERSIONED -> UNVERSIONED<br/>
 */
public final class NodeStatus3 implements Comparable, NamedItem2 {

  /**
   * Every constructor call appends here, so the list size at creation is the rank and the list
   * order is creation order; collectVisible reads it.
   */
  private static final List values = new ArrayList();

  public static final NodeStatus3 inaccessible;
  public static final NodeStatus3 phantom;
  public static final NodeStatus3 obstructed;

  public static final NodeStatus3 nameConflict;
  public static final NodeStatus3 caseChanged;
  public static final NodeStatus3 incomplete;
  public static final NodeStatus3 conflict;
  public static final NodeStatus3 merged;
  public static final NodeStatus3 missing;
  public static final NodeStatus3 unversioned;

  public static final NodeStatus3 removed;
  public static final NodeStatus3 added;
  public static final NodeStatus3 replaced;
  public static final NodeStatus3 copied;
  public static final NodeStatus3 modified;
  public static final NodeStatus3 historyScheduled;
  public static final NodeStatus3 repositoryOnly;
  public static final NodeStatus3 unchanged;
  public static final NodeStatus3 ignored;

  static {
    // Ranks follow this order, inaccessible 0, phantom 1 and so on to ignored 18, so reordering
    // these lines changes how statuses sort.
    inaccessible = new NodeStatus3("Inaccessible", false, true, values.size());
    phantom = new NodeStatus3("Phantom", false, true, values.size());
    obstructed = new NodeStatus3("Obstructed", false, true, values.size());
    nameConflict = new NodeStatus3("Name Conflict", false, true, values.size());
    caseChanged = new NodeStatus3("Case-Changed", false, true, values.size());
    incomplete = new NodeStatus3("Incomplete", true, true, values.size());
    conflict = new NodeStatus3("Conflict", true, true, values.size());
    merged = new NodeStatus3("Merged", true, true, values.size());
    missing = new NodeStatus3("Missing", true, true, values.size());
    unversioned = new NodeStatus3("Unversioned", false, true, values.size());
    removed = new NodeStatus3("Removed", true, true, values.size());
    added = new NodeStatus3("Added", true, true, values.size());
    replaced = new NodeStatus3("Replaced", true, true, values.size());
    copied = new NodeStatus3("Copied", true, true, values.size());
    modified = new NodeStatus3("Modified", true, true, values.size());
    historyScheduled = new NodeStatus3("History Scheduled", true, true, values.size());
    repositoryOnly = new NodeStatus3("Repository-Only", false, false, values.size());
    unchanged = new NodeStatus3("Unchanged", true, false, values.size());
    ignored = new NodeStatus3("Ignored", false, false, values.size());
  }

  /**
   * Each helper returns a new unmodifiable set and leaves its arguments unchanged; duplicates
   * collapse.
   */
  public static Set setOf(NodeStatus3... statuses) {
    return Collections.unmodifiableSet(new HashSet(Arrays.asList(statuses)));
  }

  public static Set union(Set base, NodeStatus3... additions) {
    Set set = new HashSet(base);
    set.addAll(Arrays.asList(additions));
    return Collections.unmodifiableSet(set);
  }

  public static Set difference(Set base, NodeStatus3... exclusions) {
    Set set = new HashSet(base);
    set.removeAll(Arrays.asList(exclusions));
    return Collections.unmodifiableSet(set);
  }

  /**
   * Static initializers run in text order, so this must stay below the static block:
   * collectVisible then sees all nineteen statuses, while above it the list would still be empty.
   */
  public static final Set visibleStates = collectVisible();
  public static final Set addedStates = difference(visibleStates, added, copied, replaced);
  public static final Set missingStates = difference(visibleStates, missing, removed);

  /**
   * Contents status comes first: no mapping gives obstructed when an external URL is set, else
   * phantom; an inaccessible flag then overrides any mapped status; a copied item turns added into
   * copied and unchanged into historyScheduled. Only a still unchanged result consults the
   * property status, so contents NORMAL with properties MODIFIED yields modified, while a copied
   * NORMAL item yields historyScheduled whatever its properties.
   */
  public static NodeStatus3 fromStatusEx(SVNStatusEx status) {
    NodeStatus3 modificationStatus = fromStatusType(status.getContentsStatus());
    if (modificationStatus == null) {
      if (status.getExternalURL() != null) modificationStatus = obstructed;
      else modificationStatus = phantom;
    } else if (status.isContentInaccessible()) {
      modificationStatus = inaccessible;
    } else if (status.isCopied()) {
      if (modificationStatus == added) {
        modificationStatus = copied;
      } else  if (modificationStatus == unchanged) {
        modificationStatus = historyScheduled;
      }
    }

    // Any status other than unchanged is final here, so property changes never override modified,
    // added and the like.
    if (modificationStatus != unchanged) return modificationStatus;

    PropertyStatus propertyStatus = PropertyStatus.fromStatusType(status.getPropertiesStatus());
    if (propertyStatus == PropertyStatus.conflict) {
      return conflict;
    } else if (propertyStatus == PropertyStatus.modified) {
      return modified;
    } else {
      return unchanged;
    }
  }

  /**
   * Returns null for STATUS_NONE and for any type not listed, a null argument included;
   * fromStatusEx treats all of these alike.
   */
  public static NodeStatus3 fromStatusType(SVNStatusType st) {
    if (st == SVNStatusType.STATUS_NONE) return null;

    if (st == SVNStatusType.STATUS_ADDED) return added;
    else if (st == SVNStatusType.STATUS_CONFLICTED) return conflict;
    else if (st == SVNStatusType.STATUS_DELETED) return removed;
    else if (st == SVNStatusType.STATUS_IGNORED) return ignored;
    else if (st == SVNStatusType.STATUS_MISSING) return missing;
    else if (st == SVNStatusType.STATUS_MODIFIED) return modified;
    else if (st == SVNStatusType.STATUS_NORMAL) return unchanged;
    else if (st == SVNStatusType.STATUS_OBSTRUCTED) return obstructed;
    else if (st == SVNStatusType.STATUS_INCOMPLETE) return incomplete;
    else if (st == SVNStatusType.STATUS_NAME_CONFLICT) return nameConflict;
    else if (st == SVNStatusType.STATUS_UNVERSIONED) return unversioned;
    else if (st == SVNStatusType.STATUS_REPLACED) return replaced;

    return null;
  }

  private final int rank;
  private final String label;
  private final boolean visible;
  private final boolean versioned;

  /**
   * Each call appends to values, so each new instance gets the next rank.
   */
  private NodeStatus3(String label, boolean visible, boolean versioned, int rank) {
    this.label = label;
    this.visible = visible;
    this.versioned = versioned;
    this.rank = rank;
    values.add(this);
  }

  public String getName() {
    return label;
  }

  /**
   * Compares by creation rank, not label; lower ranks sort first, so inaccessible precedes
   * ignored.
   */
  public int compareRank(NodeStatus3 other) {
    return CompareUtils.compareInts(rank, other.rank);
  }

  public String toString() {
    return label;
  }

  public boolean isVersioned() {
    return versioned;
  }

  public boolean isVisible() {
    return visible;
  }

  /**
   * Collects the statuses whose visible flag is set, in whatever order the HashSet keeps.
   */
  private static Set collectVisible() {
    Set set = new HashSet();
    for (Iterator iterator = values.iterator(); iterator.hasNext();) {
      NodeStatus3 status = (NodeStatus3) iterator.next();
      if (status.isVisible()) set.add(status);
    }
    return set;
  }

  /**
   * Casts, so comparing with anything but a NodeStatus3 throws ClassCastException.
   */
  public int compareTo(Object o) {
    return compareRank((NodeStatus3) o);
  }

}
