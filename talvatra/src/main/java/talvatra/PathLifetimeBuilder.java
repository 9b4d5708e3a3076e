package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Follows the changed paths of a log through their lifetimes: from the revision that adds or
 * replaces a path to the one that deletes it, with the node kind the log reports for it. A path
 * whose kind changes within one lifetime, and a copy whose source was not alive at the copied
 * revision, are reported to the debug log; the log windows and the revision graph use it to check
 * the node kinds the repository reports.
 */
public final class PathLifetimeBuilder {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.log.lifetimes");

  /** Path to its lifetimes, oldest first. */
  private final Map lifetimes = new HashMap();

  /**
   * Builds the lifetimes of the paths of the revisions, which may come in any order.
   */
  public static PathLifetimeBuilder buildPathLifetimes(List revisions) {
    final List ordered = new ArrayList(revisions);
    Collections.sort(ordered, new RevisionComparator6(false));
    final PathLifetimeBuilder builder = new PathLifetimeBuilder();
    for (Iterator it = ordered.iterator(); it.hasNext();) {
      builder.addRevision((LogRevision2) it.next());
    }
    for (Iterator it = ordered.iterator(); it.hasNext();) {
      builder.recordCopies((LogRevision2) it.next());
    }
    return builder;
  }

  /**
   * Adds the changes of the next younger revision.
   */
  public void addRevision(LogRevision2 revision) {
    for (Iterator it = revision.getChanges().iterator(); it.hasNext();) {
      final ChangedPath change = (ChangedPath) it.next();
      final String path = change.getPath().toString();
      final Lifetime current = getCurrent(path);
      final ChangeAction2 action = change.getAction();
      if (action == ChangeAction2.DELETED) {
        if (current != null) {
          current.end = revision.getRevision();
        }
      }
      else if (action == ChangeAction2.MODIFIED && current != null) {
        if (current.kind != null && change.getNodeKind() != null && current.kind != change.getNodeKind()) {
          LOG.debug(path + " changes from " + current.kind + " to " + change.getNodeKind() + " in r" + revision.getRevision());
        }
      }
      else {
        if (current != null && action != ChangeAction2.MODIFIED) {
          current.end = revision.getRevision();
        }
        final long start = action == ChangeAction2.MODIFIED ? -1 : revision.getRevision();
        getAll(path).add(new Lifetime(start, change.getNodeKind()));
      }
    }
  }

  /**
   * Checks that the copy sources of the revision were alive at the revisions they are copied
   * from; sources that lie outside the log are not known and not checked.
   */
  public void recordCopies(LogRevision2 revision) {
    for (Iterator it = revision.getChanges().iterator(); it.hasNext();) {
      final ChangedPath change = (ChangedPath) it.next();
      if (change.getCopyFromPath() == null) {
        continue;
      }
      final String source = change.getCopyFromPath().toString();
      final List all = (List) lifetimes.get(source);
      if (all != null && getLifetime(all, change.getCopyFromRevision()) == null) {
        LOG.debug(change.getPath() + " in r" + revision.getRevision() + " is copied from " + source + "@"
            + change.getCopyFromRevision() + ", which did not exist then");
      }
    }
  }

  private static Lifetime getLifetime(List all, long revision) {
    for (Iterator it = all.iterator(); it.hasNext();) {
      final Lifetime lifetime = (Lifetime) it.next();
      if (lifetime.start <= revision && (lifetime.end < 0 || revision < lifetime.end)) {
        return lifetime;
      }
    }
    return null;
  }

  private Lifetime getCurrent(String path) {
    final List all = (List) lifetimes.get(path);
    if (all == null || all.isEmpty()) {
      return null;
    }
    final Lifetime last = (Lifetime) all.get(all.size() - 1);
    return last.end < 0 ? last : null;
  }

  private List getAll(String path) {
    List all = (List) lifetimes.get(path);
    if (all == null) {
      all = new ArrayList();
      lifetimes.put(path, all);
    }
    return all;
  }

  /** From the adding revision (-1 when it lies before the log) to the deleting one (-1: alive). */
  private static final class Lifetime {
    final long start;
    final NodeType kind;
    long end = -1;

    Lifetime(long start, NodeType kind) {
      this.start = start;
      this.kind = kind;
    }
  }
}
