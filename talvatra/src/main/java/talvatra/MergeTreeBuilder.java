package talvatra;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Turns the revision tree into the graph that GraphCanvas lays out: one TreeLeaf per shown
 * location (its LocationEntry label), whose revisions follow as a chain of TreeBranch nodes (each
 * holding an EntryOrigin, getParent leading to the next newer one), and the locations copied from
 * a revision hang as items below that revision's node. A tag that was copied and never changed is
 * listed inside its source node instead of standing as a location of its own. Locations the filter
 * rejects, and deleted locations unless shown, are left out; what was copied from them moves up to
 * their own source.
 */
final class MergeTreeBuilder {
  private static final Comparator LOCATION_ORDER = new LocationOrder();

  private final RepositoryLocation selectedPath;
  private final RepositoryLocation rootUrl;
  private final BranchTagResolver resolver;
  private final boolean showDeadLocations;
  private final boolean showDeadRevisions;
  private final boolean joinSameLocations;
  private final NodeFilter2 filter;

  MergeTreeBuilder(RepositoryLocation selectedPath, RepositoryLocation rootUrl, BranchTagResolver resolver,
                   boolean showDeadLocations, boolean showDeadRevisions, boolean joinSameLocations, NodeFilter2 filter) {
    this.selectedPath = selectedPath;
    this.rootUrl = rootUrl;
    this.resolver = resolver;
    this.showDeadLocations = showDeadLocations;
    this.showDeadRevisions = showDeadRevisions;
    this.joinSameLocations = joinSameLocations;
    this.filter = Preconditions.checkNotNull(filter);
  }

  /**
   * The branch node showing location at the newest revision not after the given one, or null when
   * the graph has no node of that location that early.
   */
  public static TreeBranch findNodeFor(FixedRevisionLocation location, TreeLeaf root) {
    TreeBranch best = null;
    List leaves = new ArrayList();
    leaves.add(root);
    while (!leaves.isEmpty()) {
      TreeLeaf leaf = (TreeLeaf) leaves.remove(leaves.size() - 1);
      for (TreeBranch branch = leaf.getParent(); branch != null; branch = branch.getParent()) {
        leaves.addAll(branch.getItems());
        EntryOrigin origin = (EntryOrigin) branch.getValue();
        long revision = origin.getGraph().getRevision();
        if (origin.getPath().equals(location.getLocation()) && revision <= location.getRevision()
            && (best == null || revision > ((EntryOrigin) best.getValue()).getGraph().getRevision())) {
          best = branch;
        }
      }
    }
    return best;
  }

  public MergeTree build(RevisionGraphNode root) {
    Map nodes = new LinkedHashMap();
    TreeLeaf rootLeaf = new TreeLeaf(createLabel(root.getRevision().getLocation()));
    addLocation(rootLeaf, null, root, null, nodes, new LinkedHashMap(), null, null);
    return new MergeTree(rootLeaf, nodes);
  }

  /**
   * Adds the label of every location of the tree to shown or hidden, as build would treat it.
   */
  public void collectMerges(RevisionGraphNode root, List shown, List hidden) {
    TreeLeaf rootLeaf = new TreeLeaf(createLabel(root.getRevision().getLocation()));
    addLocation(rootLeaf, null, root, null, new LinkedHashMap(), new LinkedHashMap(), shown, hidden);
  }

  /**
   * Builds the location that starts with first. The root location is always shown; any other is
   * shown when the filter accepts it and it is alive or dead locations are shown. A hidden location
   * hands what was copied from it to source (dropped when there is none).
   */
  private void addLocation(TreeLeaf leaf, TreeBranch source, RevisionGraphNode first, FixedRevisionLocation copySource,
                           Map nodes, Map leaves, List shown, List hidden) {
    List chain = new ArrayList();
    for (RevisionGraphNode node = first; node != null; node = nextAtLocation(node)) {
      chain.add(node);
    }
    RevisionGraphNode last = (RevisionGraphNode) chain.get(chain.size() - 1);
    LocationEntry label = (LocationEntry) leaf.getValue();
    boolean visible = first.getParent() == null
        || filter.accepts(label) && (!last.isDeleted() || showDeadLocations);
    if (shown != null) {
      (visible ? shown : hidden).add(label);
    }

    TreeLeaf joined = joinSameLocations ? (TreeLeaf) leaves.get(label.getLocation()) : null;
    TreeBranch previous = null;
    if (visible) {
      if (joined != null) {
        previous = lastBranch(joined);
      } else {
        leaves.put(label.getLocation(), leaf);
        if (source != null) {
          source.addItem(leaf, LOCATION_ORDER);
        }
      }
    }

    for (int i = 0; i < chain.size(); i++) {
      RevisionGraphNode node = (RevisionGraphNode) chain.get(i);
      List entries = new ArrayList();
      List copies = new ArrayList();
      splitCopies(node, entries, copies);

      TreeBranch branch = visible ? previous : source;
      boolean deathOnly = node.isDeleted() && !showDeadRevisions && previous != null;
      if (visible && deathOnly) {
        ((EntryOrigin) previous.getValue()).setRevision(node.getRevision().getRevision());
      } else if (visible) {
        EntryOrigin origin = createOrigin(node, entries, copySource);
        origin.setMessage(label);
        branch = new TreeBranch(origin);
        branch.setFirstItem(joined != null ? joined : leaf);
        if (previous == null) {
          leaf.setParent(branch);
        } else {
          previous.setParent(branch);
        }
        previous = branch;
        nodes.put(node.getRevision(), branch);
      }

      for (Iterator it = copies.iterator(); it.hasNext();) {
        RevisionGraphNode copy = (RevisionGraphNode) it.next();
        TreeLeaf copyLeaf = new TreeLeaf(createLabel(copy.getRevision().getLocation()));
        addLocation(copyLeaf, visible ? branch : source, copy, copy.getBasePath(), nodes, leaves, shown, hidden);
      }
    }
  }

  /**
   * The next revision of the same location: the child there with the lowest revision.
   */
  private static RevisionGraphNode nextAtLocation(RevisionGraphNode node) {
    RevisionGraphNode next = null;
    for (Iterator it = node.getChildren().iterator(); it.hasNext();) {
      RevisionGraphNode child = (RevisionGraphNode) it.next();
      if (isSameLocation(node, child)
          && (next == null || child.getRevision().getRevision() < next.getRevision().getRevision())) {
        next = child;
      }
    }
    return next;
  }

  /**
   * Children at other locations (and further ones at the same location) start locations of their
   * own, except unchanged tags, which become entries of this node.
   */
  private void splitCopies(RevisionGraphNode node, List entries, List copies) {
    RevisionGraphNode next = nextAtLocation(node);
    for (Iterator it = node.getChildren().iterator(); it.hasNext();) {
      RevisionGraphNode child = (RevisionGraphNode) it.next();
      if (child == next) {
        continue;
      }
      String tag = resolver != null ? resolver.getTagName(child.getRevision().getLocation()) : null;
      if (tag != null && child.getChildren().isEmpty() && !child.isDeleted()) {
        entries.add(new TagEntry(tag, child.getRevision()));
      } else {
        copies.add(child);
      }
    }
  }

  /**
   * A copy keeps its copy source unless it was copied from exactly the revision it hangs below.
   */
  private static EntryOrigin createOrigin(RevisionGraphNode node, List entries, FixedRevisionLocation copySource) {
    RevisionGraphNode parent = node.getParent();
    boolean copied = node.getBasePath() != null && parent != null;
    FixedRevisionLocation origin = copied ? parent.getRevision() : null;
    long revision = copied ? parent.getRevision().getRevision() : node.getRevision().getRevision();
    return new EntryOrigin(node.getLogEntry(), node.getRevision().getLocation(), origin, revision,
        node.isDeleted(), entries, copySource);
  }

  private static boolean isSameLocation(RevisionGraphNode node, RevisionGraphNode child) {
    return child.getRevision().getLocation().equals(node.getRevision().getLocation());
  }

  private static TreeBranch lastBranch(TreeLeaf leaf) {
    TreeBranch branch = leaf.getParent();
    while (branch != null && branch.getParent() != null) {
      branch = branch.getParent();
    }
    return branch;
  }

  /**
   * Title: "trunk" or the branch or tag name when the layout knows the location; URL: the path
   * below the repository root; name: the selected path's place inside the location, when it lies
   * deeper than the location root.
   */
  private LocationEntry createLabel(RepositoryLocation location) {
    String title = null;
    String name = null;
    if (resolver != null) {
      BranchTagLocation parsed = resolver.parseLocation(location);
      if (parsed != null) {
        title = parsed.getKind() == LocationKind.TRUNK ? "trunk" : parsed.getName();
        RepositoryLocation base = resolver.buildBaseUrl(parsed);
        RepositoryPath inside = base != null ? location.relativeTo(base) : null;
        if (inside != null && !inside.isRoot()) {
          name = RepositoryPaths.toDisplayString(inside);
        }
      }
    }
    RepositoryPath relative = rootUrl != null ? location.relativeTo(rootUrl) : null;
    String url = relative != null ? relative.getPathString() : PathFormatter2.DEFAULT.format(location);
    return new LocationEntry(location, name, url, title);
  }

  /**
   * An unchanged tag listed inside the node it was copied from.
   */
  private static final class TagEntry implements NodeOrigin {
    private final String name;
    private final FixedRevisionLocation origin;

    TagEntry(String name, FixedRevisionLocation origin) {
      this.name = name;
      this.origin = origin;
    }

    public FixedRevisionLocation getOrigin() {
      return origin;
    }

    public String describe() {
      return name;
    }
  }

  /**
   * Orders the locations copied from one node by their path.
   */
  private static final class LocationOrder implements Comparator {
    public int compare(Object o1, Object o2) {
      return ((LocationEntry) o1).getUrl().compareTo(((LocationEntry) o2).getUrl());
    }
  }
}
