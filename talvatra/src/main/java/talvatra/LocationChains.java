package talvatra;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The copy history of a repository, as ChainBuilder reads it from the log: every location an item
 * was added or copied to, from which revision until which one it lived there, and where it was
 * copied from. From it, collect tells where an item lived before, or where an item known at one
 * position lives below another location.
 */
public final class LocationChains {
  private final RepositoryLocation root;
  private final Logger2 log;
  /** The segments of each location, oldest first. */
  private final Map segmentsByLocation = new HashMap();
  private final List aliveSegments = new ArrayList();

  public LocationChains(RepositoryLocation root, Logger2 log) {
    this.root = root;
    this.log = log;
    Segment rootSegment = new Segment(root, 0, null, null, -1);
    register(rootSegment);
  }

  /**
   * An item came to location in revision: added (copyFrom null) or copied from copyFrom at
   * copyRevision. Before revision the location held no item of its own.
   */
  public void addLocation(RepositoryLocation location, long revision, RepositoryLocation copyFrom, long copyRevision) {
    Segment enclosing = resolve(location, revision - 1);
    if (enclosing != null && !enclosing.location.equals(location)) {
      enclosing.holes.add(new Hole(location, enclosing.start, revision - 1));
    }
    Segment parent = copyFrom != null ? resolve(copyFrom, copyRevision) : null;
    if (copyFrom != null && parent == null && log.isDebugEnabled()) {
      log.debug("No history for copy source " + copyFrom + "@" + copyRevision + " of " + location + "@" + revision + ".");
    }
    register(new Segment(location, revision, parent, copyFrom, copyRevision));
  }

  /**
   * The item at location, and everything below it, is gone from revision on.
   */
  public void removeLocation(RepositoryLocation location, long revision) {
    Segment enclosing = resolve(location, revision - 1);
    for (Iterator it = aliveSegments.iterator(); it.hasNext();) {
      Segment segment = (Segment) it.next();
      if (location.contains(segment.location)) {
        segment.end = revision - 1;
        it.remove();
      }
    }
    if (enclosing != null && !location.contains(enclosing.location)) {
      enclosing.holes.add(new Hole(location, revision, Long.MAX_VALUE));
    }
  }

  /**
   * Without a target: adds the chain of the item at position, its locations back to where it was
   * added, when an item lives there. With a target: adds one chain for every place below the
   * target's location where, at the target's revision, lives an item that shares its history with
   * the item at position (copied from it, or it from them). Returns result.
   */
  public Set collect(FixedRevisionLocation position, FixedRevisionLocation target, Set result) {
    Segment start = resolve(position.getLocation(), position.getRevision());
    if (start == null) {
      return result;
    }
    if (target == null) {
      List positions = history(position.getLocation(), start);
      result.add(new LocationChain((FixedRevisionLocation) positions.get(positions.size() - 1), position, positions));
      return result;
    }

    Set visited = new HashSet();
    LinkedList queue = new LinkedList();
    queue.add(new Step(start, position.getLocation()));
    visited.add(start);
    while (!queue.isEmpty()) {
      Step step = (Step) queue.removeFirst();
      if (target.getLocation().contains(step.location) && step.segment.isAlive(step.location, target.getRevision())) {
        FixedRevisionLocation found = new FixedRevisionLocation(step.location, target.getRevision());
        List positions = new ArrayList();
        positions.add(found);
        positions.add(position);
        result.add(new LocationChain(position, found, positions));
      }
      Segment parent = step.segment.parent;
      if (parent != null && !visited.contains(parent)) {
        visited.add(parent);
        queue.add(new Step(parent, step.segment.copyFrom.resolve(step.location.relativeTo(step.segment.location))));
      }
      for (Iterator it = step.segment.children.iterator(); it.hasNext();) {
        Segment child = (Segment) it.next();
        if (!visited.contains(child) && child.copyFrom.contains(step.location)) {
          visited.add(child);
          queue.add(new Step(child, child.location.resolve(step.location.relativeTo(child.copyFrom))));
        }
      }
    }
    return result;
  }

  /**
   * The places of the item at location in segment, newest first, going back through the copies.
   */
  private List history(RepositoryLocation location, Segment segment) {
    List positions = new ArrayList();
    while (segment != null) {
      positions.add(new FixedRevisionLocation(location, segment.start));
      if (segment.parent == null) {
        break;
      }
      location = segment.copyFrom.resolve(location.relativeTo(segment.location));
      segment = segment.parent;
    }
    return positions;
  }

  /**
   * The innermost segment holding an item at location in revision, or null when none does.
   */
  private Segment resolve(RepositoryLocation location, long revision) {
    for (RepositoryLocation current = location; current != null && root.contains(current); current = current.getParent()) {
      List segments = (List) segmentsByLocation.get(current);
      for (int i = segments != null ? segments.size() - 1 : -1; i >= 0; i--) {
        Segment segment = (Segment) segments.get(i);
        if (segment.start <= revision && revision <= segment.end) {
          return segment.isAlive(location, revision) ? segment : null;
        }
      }
    }
    return null;
  }

  private void register(Segment segment) {
    List segments = (List) segmentsByLocation.get(segment.location);
    if (segments == null) {
      segments = new ArrayList();
      segmentsByLocation.put(segment.location, segments);
    }
    segments.add(segment);
    aliveSegments.add(segment);
    if (segment.parent != null) {
      segment.parent.children.add(segment);
    }
  }

  /**
   * One location an item lived at, from start to end, and where it came from.
   */
  private static final class Segment {
    final RepositoryLocation location;
    final long start;
    final Segment parent;
    final RepositoryLocation copyFrom;
    final long copyRevision;
    final List children = new ArrayList();
    final List holes = new ArrayList();
    long end = Long.MAX_VALUE;

    Segment(RepositoryLocation location, long start, Segment parent, RepositoryLocation copyFrom, long copyRevision) {
      this.location = location;
      this.start = start;
      this.parent = parent;
      this.copyFrom = copyFrom;
      this.copyRevision = copyRevision;
    }

    /**
     * True when the segment lives in revision and no deletion or later addition below it leaves a
     * hole at location then.
     */
    boolean isAlive(RepositoryLocation path, long revision) {
      if (revision < start || revision > end) {
        return false;
      }
      for (Iterator it = holes.iterator(); it.hasNext();) {
        Hole hole = (Hole) it.next();
        if (hole.location.contains(path) && hole.from <= revision && revision <= hole.to) {
          return false;
        }
      }
      return true;
    }

    public String toString() {
      return location + "@" + start + ":" + end;
    }
  }

  /**
   * A place inside a segment that held no item in a range of revisions.
   */
  private static final class Hole {
    final RepositoryLocation location;
    final long from;
    final long to;

    Hole(RepositoryLocation location, long from, long to) {
      this.location = location;
      this.from = from;
      this.to = to;
    }
  }

  /**
   * A segment reached by the search, with the item's location in it.
   */
  private static final class Step {
    final Segment segment;
    final RepositoryLocation location;

    Step(Segment segment, RepositoryLocation location) {
      this.segment = segment;
      this.location = location;
    }
  }
}
