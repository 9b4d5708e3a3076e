package talvatra;

import java.util.Iterator;

/**
 * Walks the directory nodes of a working-copy root, depth first, reading the children through
 * one session and the file entries through another, and hands them to a collector.
 */
final class StatusTreeWalker {
  private final RootNode root;
  private final Session directories;
  private final Session files;

  StatusTreeWalker(RootNode root, Session directories, Session files) {
    this.root = root;
    this.directories = directories;
    this.files = files;
  }

  /** Hands every file entry of the tree to the collector. */
  public void visit(EntryCollector collector) {
    for (Iterator nodes = nodes(); nodes.hasNext();) {
      for (Iterator entries = this.files.entries((NodeInfo) nodes.next()).iterator(); entries.hasNext();) {
        collector.collect(entries.next());
      }
    }
  }

  /** Hands every directory node of the tree, the root included, to the collector. */
  public void visit(FilteringCollector collector) {
    for (Iterator nodes = nodes(); nodes.hasNext();) {
      collector.accept((NodeInfo) nodes.next());
    }
  }

  private Iterator nodes() {
    return new TreeIterator<NodeInfo>(this.root, new Transformer<NodeInfo>() {
      public java.util.List copyItems(NodeInfo parent) {
        return StatusTreeWalker.this.directories.childNodes(parent);
      }
    });
  }
}
