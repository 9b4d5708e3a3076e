package talvatra;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public final class NodeKind2 {
  /**
   * Must stay above the constants, because static initializers run in textual order and the
   * constructor adds each instance here.
   */
  private static final List registry = new ArrayList();
  /**
   * versioned decides membership in VERSIONED. tracked decides whether NodeInfo can give a node a
   * direct content state.
   */
  public static final NodeKind2 PHANTOM = new NodeKind2("phantom", false, true);
  public static final NodeKind2 OBSTRUCTED = new NodeKind2("obstructed", false, true);
  public static final NodeKind2 NAME_CONFLICT = new NodeKind2("nameconflict", false, true);
  public static final NodeKind2 INCOMPLETE = new NodeKind2("incomplete", true, true);
  public static final NodeKind2 CONFLICT = new NodeKind2("conflict", true, true);
  public static final NodeKind2 MISSING = new NodeKind2("missing", true, true);
  public static final NodeKind2 UNVERSIONED = new NodeKind2("unversioned", false, true);
  public static final NodeKind2 REMOVED = new NodeKind2("removed", true, true);
  public static final NodeKind2 ADDED = new NodeKind2("added", true, true);
  public static final NodeKind2 ADDED_MISSING = new NodeKind2("added-missing", false, true);
  public static final NodeKind2 REPLACED = new NodeKind2("replaced", true, true);
  public static final NodeKind2 COPIED = new NodeKind2("copied", true, true);
  public static final NodeKind2 HISTORY_SCHEDULED = new NodeKind2("historyScheduled", true, true);
  public static final NodeKind2 MODIFIED = new NodeKind2("modified", true, true);
  public static final NodeKind2 UNCHANGED = new NodeKind2("unchanged", true, false);
  public static final NodeKind2 IGNORED = new NodeKind2("ignored", false, false);
  public static final NodeKind2 NESTED_ROOT = new NodeKind2("nested-root", false, false);
  public static final NodeKind2 REMOTE = new NodeKind2("remote", false, false);
  /** The name the status icons (NodeStatus4) give a directory added with history (a copy or move). */
  public static final NodeKind2 REMOVED_SCHEDULED = COPIED;
  /** No directory has this kind: a kind set of FILE alone admits file targets only (MarkReplacedTask). */
  public static final NodeKind2 FILE = new NodeKind2("file", false, false);
  /** The names other users give the states above. */
  public static final NodeKind2 NORMAL = UNCHANGED;
  public static final NodeKind2 CONFLICTED = CONFLICT;
  public static final NodeKind2 NONE = PHANTOM;
  public static final NodeKind2 UNKNOWN = PHANTOM;
  /** Only in the administrative area, which StatusDescriptions tells as probably a tree conflict. */
  public static final NodeKind2 TREE_CONFLICT = PHANTOM;
  public static final NodeKind2 SWITCHED = NESTED_ROOT;
  /** A directory that exists only in the repository, shown while remote changes are viewed. */
  public static final NodeKind2 REPOSITORY = REMOTE;
  /** A folder made to hold repository-only items below it while remote changes are viewed. */
  public static final NodeKind2 PLACEHOLDER = REMOTE;
  /** A directory that exists only locally and is ignored, shown while ignored files are viewed. */
  public static final NodeKind2 LOCAL = IGNORED;
  public static final NodeKind2 unversioned = UNVERSIONED;
  public static final NodeKind2 ignored = IGNORED;
  public static final NodeKind2 removed = REMOVED;
  public static final NodeKind2 missing = MISSING;
  public static final NodeKind2 modified = MODIFIED;
  public static final NodeKind2 remoteOnly = REMOTE;
  public static final NodeKind2 DELETED = REMOVED;
  /** A property modification and a merged change count as a modification here. */
  public static final NodeKind2 PROPERTIES_MODIFIED = MODIFIED;
  public static final NodeKind2 MERGED = MODIFIED;
  public static final NodeKind2 TREE_CONFLICTED = TREE_CONFLICT;
  /** A plain versioned directory without local changes: what drag and drop moves and assigns. */
  public static final NodeKind2 DIRECTORY = UNCHANGED;
  /** A directory holding a working copy of its own (an external), exported only with externals. */
  public static final NodeKind2 external = NESTED_ROOT;
  /**
   * Reads the registry at this point, so a constant declared below would be missing from the set.
   */
  public static final Set VERSIONED = collectVersioned();
  /** Every kind declared above. */
  public static final Set ALL = of((NodeKind2[]) registry.toArray(new NodeKind2[0]));
  /** The kinds the status views show, under the name NodeStatus3 gives its set of the same states. */
  public static final Set visibleStates = VERSIONED;
  public static final Set NON_ADDED_VERSIONED = minus(VERSIONED, ADDED, COPIED, REPLACED);
  public static final Set PRESENT = minus(VERSIONED, MISSING, REMOVED);
  /** The directories a directory may be dropped on (moved or copied into): present and not conflicted. */
  /** A directory whose properties differ from its pristine ones (Show Changes compares them). */
  public static final Set INTERESTING = of(MODIFIED, CONFLICT);
  public static final Set DROP_TARGET_KINDS = of(UNCHANGED, MODIFIED, ADDED, COPIED, REPLACED, HISTORY_SCHEDULED);
  /** The kind sets a selection's flags (TargetFlags) test: versioned, in the repository, present. */
  public static final Set KINDS_A = VERSIONED;
  public static final Set KINDS_B = NON_ADDED_VERSIONED;
  public static final Set KINDS_C = PRESENT;
  private final String label;
  private final boolean versioned;
  private final boolean tracked;

  /**
   * of, plus and minus return new unmodifiable sets and leave their inputs unchanged.
   */
  public static Set of(NodeKind2... kinds) {
    return Collections.unmodifiableSet(new HashSet(Arrays.asList(kinds)));
  }

  public static Set plus(Set kinds, NodeKind2... added) {
    Set result = new HashSet(kinds);
    result.addAll(Arrays.asList(added));
    return Collections.unmodifiableSet(result);
  }

  public static Set minus(Set kinds, NodeKind2... removed) {
    Set result = new HashSet(kinds);
    result.removeAll(Arrays.asList(removed));
    return Collections.unmodifiableSet(result);
  }

  public static NodeKind2 fromStatus(SVNStatus status) {
    NodeKind2 kind = fromType(status.getContentsStatus());
    // A missing item that was scheduled for addition becomes ADDED_MISSING.
    if (kind == MISSING && status != null && status.getEntry() != null && status.getEntry().isScheduledForAddition()) {
      kind = ADDED_MISSING;
    } else if (status.isCopied()) {
      if (kind == ADDED) {
        kind = COPIED;
      } else if (kind == UNCHANGED) {
        kind = HISTORY_SCHEDULED;
      }
    }
    // Property status is consulted only when the contents are unchanged. For example, modified
    // contents with a property conflict still give MODIFIED.
    if (kind != UNCHANGED) {
      return kind;
    }
    PropertyStatus propertyStatus = PropertyStatus.fromStatusType(status.getPropertiesStatus());
    // A property conflict outranks a property modification.
    if (propertyStatus == PropertyStatus.conflict) {
      return CONFLICT;
    }
    if (propertyStatus == PropertyStatus.modified) {
      return MODIFIED;
    }
    return UNCHANGED;
  }

  /** The directory state of a status-cache scan result (an SVNStatusEx). */
  public static NodeKind2 fromStatusEx(SVNStatus status) {
    return fromStatus(status);
  }

  private NodeKind2(String label, boolean versioned, boolean tracked) {
    Preconditions.checkNotNull(label);
    this.label = label;
    this.versioned = versioned;
    this.tracked = tracked;
    registry.add(this);
  }

  public String getLabel() {
    return this.label;
  }

  @Override
  public String toString() {
    return this.label;
  }

  public boolean isVersioned() {
    return this.versioned;
  }

  public boolean isTracked() {
    return this.tracked;
  }

  /** True for the root of a working copy of its own below the project's one (Help > Downgrade). */
  public boolean isWorkingCopyRoot() {
    return this == NESTED_ROOT;
  }

  /**
   * True for a directory whose files may take part in a move the move detection looks for: a
   * versioned one (its missing files are the sources; unversioned directories hold targets only).
   */
  public boolean isCandidate() {
    return this.versioned;
  }

  private static Set collectVersioned() {
    Set set = new HashSet();
    for (NodeKind2 kind : (List<NodeKind2>) registry) {
      if (kind.versioned) {
        set.add(kind);
      }
    }
    return set;
  }

  private static NodeKind2 fromType(SVNStatusType type) {
    if (type == SVNStatusType.STATUS_NONE) {
      return PHANTOM;
    }
    if (type == SVNStatusType.STATUS_ADDED) {
      return ADDED;
    }
    if (type == SVNStatusType.STATUS_CONFLICTED) {
      return CONFLICT;
    }
    if (type == SVNStatusType.STATUS_DELETED) {
      return REMOVED;
    }
    if (type == SVNStatusType.STATUS_EXTERNAL) {
      // Externals are reported as unchanged.
      return UNCHANGED;
    }
    if (type == SVNStatusType.STATUS_IGNORED) {
      return IGNORED;
    }
    if (type == SVNStatusType.STATUS_INCOMPLETE) {
      return INCOMPLETE;
    }
    if (type == SVNStatusType.STATUS_MISSING) {
      return MISSING;
    }
    if (type == SVNStatusType.STATUS_MODIFIED) {
      return MODIFIED;
    }
    if (type == SVNStatusType.STATUS_NAME_CONFLICT) {
      return NAME_CONFLICT;
    }
    if (type == SVNStatusType.STATUS_NORMAL) {
      return UNCHANGED;
    }
    if (type == SVNStatusType.STATUS_OBSTRUCTED) {
      return OBSTRUCTED;
    }
    if (type == SVNStatusType.STATUS_REPLACED) {
      return REPLACED;
    }
    if (type == SVNStatusType.STATUS_UNVERSIONED) {
      return UNVERSIONED;
    }
    // Unknown types fall back to PHANTOM, the same as STATUS_NONE.
    return PHANTOM;
  }
}
