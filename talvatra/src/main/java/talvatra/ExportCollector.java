package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * FileCollector implementation used by the Export Backup command for a whole directory.
 *
 */
final class ExportCollector extends FileCollector {
  private NodeInfo node;
  private RootNode nodeTree;

  public ExportCollector() {
  }

  /**
   * setSource must be called first. The tree stays locked while it is walked and is unlocked even
   * on failure.
   */
  @Override
  public List collect(boolean exportUnversioned, boolean exportExternals) {
    Session traversal = nodeTree.getTree();
    try {
      return collectFiles(node, traversal, exportUnversioned, exportExternals, new ArrayList());
    }
    finally {
      traversal.unlock();
    }
  }

  public void setSource(NodeInfo node, RootNode nodeTree) {
    this.node = node;
    this.nodeTree = nodeTree;
  }

  /**
   * Adds the directory itself, then its files, then the contents of its subdirectories.
   */
  private static List collectFiles(NodeInfo node, Session traversal, boolean unversioned, boolean external, List files) {
    files.add(node.getPath().getFile());

    files.addAll(FileListCollector.toFiles(traversal.getFileEntries(node), unversioned));

    for (Iterator it = traversal.getSubdirectories(node).iterator(); it.hasNext();) {
      NodeInfo child = (NodeInfo)it.next();

      NodeKind2 kind = child.getKind();
      // Ignored and external subdirectories follow the external flag, not the unversioned
      // flag. When the flag is set they are added with all their content; otherwise they are
      // skipped.
      if (kind == NodeKind2.ignored || kind == NodeKind2.external) {
        if (!external)
          continue;
        File file = child.getPath().getFile();
        if (file != null)
          addFilesRecursively(file, files);
      }
      else
        collectFiles(child, traversal, unversioned, external, files);
    }

    return files;
  }

  /**
   * Adds the directory itself and everything below it, as collectFiles orders a versioned one.
   */
  private static void addFilesRecursively(File file, List files) {
    files.add(file);
    File[] children = file.listFiles();
    if (children == null)
      return;
    for (int i = 0; i < children.length; i++) {
      if (children[i].isDirectory())
        addFilesRecursively(children[i], files);
      else
        files.add(children[i]);
    }
  }
}
