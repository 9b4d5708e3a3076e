package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.awt.Window;
import java.io.File;
import java.util.Iterator;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Texts the program's window shows from its start: the file table's copy source and last revision
 * of a file copied with history, the directory tree's names of its rows (the project's root row
 * included) and the Text File Encoding box of a project with the default encoding.
 */
public class TableTextsTest {
  private TestRepository repository;
  private ProjectWindow window;

  @Before
  public void setUp() throws Exception {
    repository = new TestRepository("tabletexts");
    final File wc = repository.checkout("a.txt", "a\n", "dir1/b.txt", "b\n").getFile();
    repository.client.createCopyClient(null).doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.WORKING, SVNRevision.WORKING, new File(wc, "a.txt"))},
        new File(wc, "copy.txt"), false, false, true);
    window = repository.startProgram();
  }

  @After
  public void tearDown() throws Exception {
    if (window != null) {
      repository.close(window);
    }
    repository.dispose();
  }

  /** Copy From gives the source and its revision, Last Rev. the committed revision (none when copied). */
  @Test(timeout = 120000)
  public void theFileTableShowsTheCopySourceAndTheLastRevision() throws Exception {
    final String[] texts = new String[4];
    SwingUtilities.invokeAndWait(() -> {
      texts[0] = cell("Copy From", "copy.txt");
      texts[1] = cell("Last Rev.", "copy.txt");
      texts[2] = cell("Copy From", "a.txt");
      texts[3] = cell("Last Rev.", "a.txt");
    });
    assertEquals("a.txt (1)", texts[0]);
    assertEquals("", texts[1]);
    assertEquals("", texts[2]);
    assertEquals("1", texts[3]);
  }

  @Test(timeout = 120000)
  public void theDirectoryTreeNamesItsRows() throws Exception {
    final String[] names = new String[2];
    SwingUtilities.invokeAndWait(() -> {
      final JTree tree = window.getStatusBar().getTree();
      final int row = TestRepository.selectDirectory(tree, "dir1");
      names[0] = tree.convertValueToText(tree.getPathForRow(0).getLastPathComponent(), false, true, false, 0, false);
      names[1] = tree.convertValueToText(tree.getPathForRow(row).getLastPathComponent(), true, false, true, row, false);
    });
    assertEquals(repository.root.getFile().getName(), names[0]);
    assertEquals("dir1", names[1]);
  }

  /** Project > Settings...: no encoding of its own is an empty box, with no charset chosen. */
  @Test(timeout = 120000)
  public void theEncodingBoxShowsTheProjectsEncoding() throws Exception {
    SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Project", "Settings...").doClick(0));
    final Window dialog = TestRepository.waitForWindow("Project Settings");
    final Object[] shown = new Object[2];
    SwingUtilities.invokeAndWait(() -> {
      final JComboBox box = (JComboBox) find(dialog, JComboBox.class);
      shown[0] = box.getSelectedItem();
      shown[1] = box.getEditor().getItem();
    });
    assertNull(shown[0]);
    assertEquals("", shown[1]);
  }

  /** The text of the column's cell in the file table's row of that name (shown or hidden column), "" for none. */
  private String cell(String column, String name) {
    final FilteredColumnModel model = window.getStatusBar().getModel();
    for (Iterator it = model.getColumns().iterator(); it.hasNext();) {
      final Column each = (Column) it.next();
      for (int row = 0; row < model.getItemCount(); row++) {
        if (column.equals(each.getColumnName()) && name.equals(((ConflictEntry) model.getRow(row)).getName())) {
          final String text = ((JLabel) each.getRenderer().getTableCellRendererComponent(window.getStatusBar().getTable(), model.getRow(row), false, false, row, 0)).getText();
          return text != null ? text : "";
        }
      }
    }
    throw new AssertionError("no cell " + column + " of " + name);
  }

  private static Object find(java.awt.Container parent, Class type) {
    for (java.awt.Component child : parent.getComponents()) {
      final Object found = type.isInstance(child) ? child : child instanceof java.awt.Container ? find((java.awt.Container) child, type) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
