package talvatra;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model of the help table of contents, rooted at the top entry.
 */
final class TocTreeModel extends DefaultTreeModel {
  TocTreeModel(TocEntry root) {
    super(root);
  }
}
