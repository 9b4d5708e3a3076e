/*
 * Pins each side of the request to a revision, runs one diff status between the two repository
 * URLs, and collects its callbacks into a DiffStatusCollector. After the diff returns, a
 * ResultPage shows the collector's root node. The page hands BrowserViews a tree of changed
 * directories, a table of the selected directory's files in two columns, and name lookups for
 * both. If the diff throws SVNException, no page opens.
 */
package talvatra;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Compare repository directories: collects what differs between the two directories of the
 * request (a diff status, following ancestry unless the request ignores it) into a tree of
 * directories and files, then shows the directories and, for the selected one, its changed files.
 * A side without revision is compared at the repository's latest revision.
 */
final class DiffStatusHandler implements SimpleCommand {
  private final PatchDiffSpec request;
  private final ServiceContext services;

  public DiffStatusHandler(PatchDiffSpec request, ServiceContext services) {
    this.request = Preconditions.checkNotNull(request);
    this.services = services;
  }

  public void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    // Both sides are fixed before the diff starts. The same numbers then go to the diff, the
    // collector and the page title.
    final FixedRevisionLocation source = fix(request.getSource(), request.getSourceRevision(), clientFactory);
    final FixedRevisionLocation target = fix(request.getTarget(), request.getTargetRevision(), clientFactory);
    final DiffStatusCollector collector = new DiffStatusCollector(source, target);
    // The client reports its events through handlers built from the settings and the cancel flag.
    final SVNDiffClient client = clientFactory.createCustomClient(
        new CancellableEventHandler(new CancellableEventHandler2(settings, cancelFlag)));
    // The ancestry argument is the negation of the request's flag: with isIgnoreAncestry() true,
    // false is passed.
    client.doDiffStatus(source.getLocation().toSvnUrl(), SVNRevision.create(source.getRevision()),
        target.getLocation().toSvnUrl(), SVNRevision.create(target.getRevision()), request.getDepth().toSvnDepth(),
        !request.isIgnoreAncestry(), collector);
    // The page opens only after doDiffStatus has returned, so the collector's tree is complete
    // when it is shown.
    Dialogs.show(new ResultPage(collector.getRootNode(), source, target), DialogManager.instance.getDefaultDisplayer());
  }

  private static FixedRevisionLocation fix(RepositoryLocation location, Long revision, ClientFactory clientFactory)
      throws SVNException {
    // With no revision given, the repository is asked for its latest revision. The location then
    // reads at that number even if later commits arrive.
    return new FixedRevisionLocation(location, revision != null ? revision.longValue()
        : clientFactory.createRepository(location, true).getLatestRevision());
  }

  /**
   * The differences: the changed directories as a tree, the changed files of the selected one
   * (with those below it when the view is recursive) in the table.
   */
  private static final class ResultPage extends InstructionDialog {
    private final BrowserViews views;

    ResultPage(StatusNode2 root, FixedRevisionLocation source, FixedRevisionLocation target) {
      // The dialog text is the two formatted locations with their revisions, joined by an arrow.
      super(CompareStrings2.getFullTitle(), PathFormatter2.DEFAULT.formatRevision(source.getLocation(), Long.valueOf(source.getRevision()))
          + " \u2192 " + PathFormatter2.DEFAULT.formatRevision(target.getLocation(), Long.valueOf(target.getRevision())));
      setTitle(CompareStrings2.getFullTitle());
      // The name column comes first, then the kind-of-change column; the flag picks which one each
      // instance is.
      final List columns = new ArrayList();
      columns.add(new ChangedFileColumn(false));
      columns.add(new ChangedFileColumn(true));
      views = new BrowserViews(columns, new ChangeTreeRenderer(PathFormatter2.DEFAULT), new ChangedFiles(), new ChangedDirectories(),
          new Names(), new Names());
      views.setRoot(root);
    }

    @Override
    protected JComponent createContentPanel() {
      return views.getComponent();
    }
  }

  private static final class ChangedDirectories implements ChildrenSource {
    public List childrenOf(Object node) {
      return ((StatusNode2) node).getChildNodes();
    }
  }

  private static final class ChangedFiles implements TableSelectionModel {
    public List listObjects(Object node, boolean deep) {
      // The leaves are copied into a new list, so adding descendants does not alter the node's own
      // list. When deep, children follow depth-first: a directory holding f1 with a child holding
      // f2 gives [f1, f2].
      final List files = new ArrayList(((StatusNode2) node).getLeaves());
      if (deep) {
        for (Iterator i = ((StatusNode2) node).getChildNodes().iterator(); i.hasNext();) {
          files.addAll(listObjects(i.next(), true));
        }
      }
      return files;
    }
  }

  private static final class Names implements NameProvider, KeyExtractor {
    public String getName(Object node) {
      return ((NamedNode) node).getName();
    }

    public String nameOf(Object item) {
      return getName(item);
    }
  }

  /**
   * A file's name (with the icon of its change) or, as the second column, the kind of its change.
   */
  private static final class ChangedFileColumn implements Column {
    private final boolean kind;

    ChangedFileColumn(boolean kind) {
      this.kind = kind;
    }

    public String getColumnName() {
      return kind ? "Change" : "Name";
    }

    public TableCellRenderer getRenderer() {
      return new DefaultTableCellRenderer() {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
                                                       int row, int column) {
          // A null value is passed so the superclass sets no text from the node; the text is set
          // just below.
          final JLabel label = (JLabel) super.getTableCellRendererComponent(table, null, selected, focused, row, column);
          final WorkingNode file = (WorkingNode) value;
          final ChangeType type = ((ChangeNode2) file.getUserData()).getModification();
          label.setText(kind ? type.getName() : file.getName());
          // The icon is set to null in the change column because the renderer's label is reused
          // from cell to cell and could still hold an icon.
          label.setIcon(kind ? null : iconOf(type).getIcon(selected));
          return label;
        }
      };
    }

    public CellSizer getSizer() {
      return null;
    }

    public int compare(Object first, Object second, boolean reverse) {
      // Sorting uses the same text the cell shows, the change name or the file name. The table
      // order therefore matches what is displayed.
      final String a = kind ? ((ChangeNode2) ((WorkingNode) first).getUserData()).getModification().getName() : ((WorkingNode) first).getName();
      final String b = kind ? ((ChangeNode2) ((WorkingNode) second).getUserData()).getModification().getName() : ((WorkingNode) second).getName();
      return CompareUtils.applyOrder(a.compareTo(b), reverse);
    }

    public int getWeight() {
      return 0;
    }

    /**
     * Added and removed keep their own icons, unchanged shows as normal, and every other change
     * type shows as modified.
     */
    private static NodeStatus4 iconOf(ChangeType type) {
      if (type == ChangeType.ADDED) {
        return NodeStatus4.ADDED;
      }
      if (type == ChangeType.REMOVED) {
        return NodeStatus4.REMOVED;
      }
      return type == ChangeType.UNCHANGED ? NodeStatus4.NORMAL : NodeStatus4.MODIFIED;
    }
  }
}
