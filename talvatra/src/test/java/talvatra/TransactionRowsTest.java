package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * A revision row of the transactions panel in the started program shows the author in the column
 * of the Author setting, which unticked hides it, and the commit message at its end.
 */
public class TransactionRowsTest {
  private final TestRepository repository;
  private ProjectWindow window;

  public TransactionRowsTest() throws Exception {
    repository = new TestRepository("rows");
  }

  @After
  public void tearDown() {
    if (window != null) {
      window.getApplication().getTransactionPreferences().getLocations().getLocations().clear();
    }
    repository.dispose();
  }

  @Test(timeout = 120000)
  public void revisionRowShowsAuthorAndMessage() throws Exception {
    repository.checkout("a.txt", "a\n");
    window = repository.startProgram();
    final TransactionLocation location = new TransactionLocation();
    location.setName("watched");
    location.setRoot(RepositoryLocation.parse(repository.url.toString()));
    window.getApplication().getTransactionPreferences().getLocations().getLocations().add(location);
    window.getTransactionManager().getView().setState(RefreshMode.UPDATE_MANUAL, true);
    final TransactionTreeView view = window.getTransactionManager().getView().getTreeView();
    final Object[] shown = row(view);
    window.getApplication().getTransactionPreferences().getDisplaySettings().setDisplayAuthor(false);
    window.getTransactionManager().getView().refresh();
    Object[] hidden = row(view);
    while (hidden[1] == shown[1]) {
      hidden = row(view);
    }
    repository.close(window);

    // the Aligned layout, the program's default: column 5 is the Author setting's
    assertEquals(((RevisionTreeNode) shown[0]).getNode().getLogEntry().getAuthor(), shown[2]);
    assertEquals("import", shown[3]);
    assertTrue((Integer) hidden[4] < (Integer) shown[4]);
  }

  /**
   * Waits for a revision row of the panel; gives its node, renderer, author and message columns
   * and rendered width.
   */
  private static Object[] row(TransactionTreeView view) throws Exception {
    final Object[] row = new Object[5];
    while (row[0] == null) {
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(() -> {
        final JTree tree = view.getTree();
        for (int i = 0; i < tree.getRowCount() && row[0] == null; i++) {
          tree.expandRow(i);
          if (tree.getPathForRow(i).getLastPathComponent() instanceof RevisionTreeNode) {
            row[0] = tree.getPathForRow(i).getLastPathComponent();
            final EntryTableModel renderer = (EntryTableModel) tree.getCellRenderer();
            row[1] = renderer;
            row[2] = renderer.getText(row[0], 5);
            row[3] = renderer.getText(row[0], 9);
            row[4] = renderer.getTreeCellRendererComponent(tree, row[0], false, true, false, i, false).getPreferredSize().width;
          }
        }
      });
    }
    return row;
  }
}
