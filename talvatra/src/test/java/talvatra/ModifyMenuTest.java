package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static talvatra.TestRepository.button;
import static talvatra.TestRepository.waitForStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * The Modify menu from the program's start on a served checkout: the commit dialog's depth box
 * and changes, Add on an unversioned directory and Resolve on a tree-conflicted one of the tree,
 * Copy Working Copy to URL.
 */
public class ModifyMenuTest {
  private static TestRepository repository;
  private static ProjectWindow window;

  @BeforeClass
  public static void start() throws Exception {
    repository = new TestRepository("modifymenu");
    repository.checkout("a.txt", "a\n", "sub/c.txt", "c\n", "tc/f.txt", "f\n");
    // tc: edited here, deleted in the repository; the update leaves it tree-conflicted.
    final SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doDelete(new SVNURL[] {repository.url.appendPath("tc", false)}, "delete tc");
    setup.dispose();
    TestRepository.write(new File(repository.root.getFile(), "tc/f.txt"), "edited\n");
    repository.client.createUpdateClient(null).doUpdate(repository.root.getFile(), SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
    TestRepository.write(new File(repository.root.getFile(), "a.txt"), "changed\n");
    new File(repository.root.getFile(), "newdir").mkdir();
    TestRepository.write(new File(repository.root.getFile(), "newdir/x.txt"), "x\n");
    Assume.assumeTrue(repository.serve());
    window = repository.startProgram();
  }

  @AfterClass
  public static void stop() throws Exception {
    if (window != null) {
      repository.close(window);
    }
    repository.dispose();
  }

  /**
   * Modify > Commit: the options page's depth box shows the depth by its name, the message page
   * the change of each item in words.
   */
  @Test(timeout = 120000)
  public void commitDialogShowsDepthAndChangesByName() throws Exception {
    SwingUtilities.invokeAndWait(() -> ((JTree) window.getTableModel().getTree()).setSelectionRow(0));
    final Window dialog = click("Commit...", "Commit");
    final Object[] shown = new Object[2];
    SwingUtilities.invokeAndWait(() -> {
      final JComboBox depth = (JComboBox) all(dialog, JComboBox.class).get(0);
      shown[0] = ((JLabel) depth.getRenderer().getListCellRendererComponent(new JList(), depth.getSelectedItem(), -1, false, false)).getText();
      button(dialog, "Next").doClick(0);
    });
    while (shown[1] == null) {
      Thread.sleep(200);
      SwingUtilities.invokeAndWait(() -> {
        final List tables = all(dialog, JTable.class);
        if (!tables.isEmpty() && ((JTable) tables.get(0)).getRowCount() > 0) {
          shown[1] = ((JTable) tables.get(0)).getValueAt(0, 2);
        }
      });
    }
    SwingUtilities.invokeAndWait(() -> button(dialog, "Cancel").doClick(0));
    assertEquals("Fully recursive", shown[0]);
    assertEquals("Modified content", shown[1]);
  }

  /** Modify > Add with an unversioned directory selected in the tree adds it with its files. */
  @Test(timeout = 120000)
  public void addsAnUnversionedDirectoryOfTheTree() throws Exception {
    final File directory = new File(repository.root.getFile(), "newdir");
    SwingUtilities.invokeAndWait(() -> select("newdir"));
    final Window dialog = click("Add", "Add");
    SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick(0));
    assertEquals(SVNStatusType.STATUS_ADDED, waitForStatus(new File(directory, "x.txt"), SVNStatusType.STATUS_ADDED));
  }

  /** Modify > Resolve with a tree-conflicted directory selected in the tree resolves its conflict. */
  @Test(timeout = 120000)
  public void resolvesATreeConflictedDirectoryOfTheTree() throws Exception {
    final File directory = new File(repository.root.getFile(), "tc");
    SwingUtilities.invokeAndWait(() -> select("tc"));
    final Window dialog = click("Resolve...", "Resolve");
    SwingUtilities.invokeAndWait(() -> button(dialog, "OK").doClick(0));
    final SVNClientManager check = SVNClientManager.newInstance();
    try {
      while (check.getStatusClient().doStatus(directory, false).getTreeConflict() != null) {
        Thread.sleep(200);
      }
    } finally {
      check.dispose();
    }
  }

  /** Modify > Copy Working Copy to URL copies the selected directory to the URL in one commit. */
  @Test(timeout = 120000)
  public void copiesTheWorkingCopyToAUrl() throws Exception {
    SwingUtilities.invokeAndWait(() -> select("sub"));
    final Window dialog = click("Copy Working Copy to URL...", "Copy Working Copy to URL");
    SwingUtilities.invokeAndWait(() -> {
      for (Object field : all(dialog, JTextField.class)) {
        if (((JTextField) field).isEditable()) {
          ((JTextField) field).setText(repository.url + "/copy");
        }
      }
      ((JTextArea) all(dialog, JTextArea.class).get(0)).setText("copy");
      button(dialog, "OK").doClick(0);
    });
    final SVNClientManager check = SVNClientManager.newInstance();
    try {
      while (check.createRepository(repository.url, true).checkPath("copy/c.txt", -1) != SVNNodeKind.FILE) {
        Thread.sleep(200);
      }
    } finally {
      check.dispose();
    }
  }

  /** Clicks the Modify menu's item on the event thread and gives the dialog it opens. */
  private static Window click(String item, String title) throws Exception {
    final boolean[] enabled = new boolean[1];
    SwingUtilities.invokeAndWait(() -> enabled[0] = TestRepository.menuItem(window.getJMenuBar(), "Modify", item).isEnabled());
    assertTrue(item + " enabled", enabled[0]);
    // The dialogs are modal: the click returns once they close.
    SwingUtilities.invokeLater(() -> {
      final JMenuItem menuItem = TestRepository.menuItem(window.getJMenuBar(), "Modify", item);
      menuItem.doClick(0);
    });
    final Window dialog = TestRepository.waitForWindow(title);
    Thread.sleep(500);
    return dialog;
  }

  private static void select(String name) {
    TestRepository.selectDirectory((JTree) window.getTableModel().getTree(), name);
  }

  private static List all(Container parent, Class type) {
    final List found = new ArrayList();
    for (Component child : parent.getComponents()) {
      if (child.isShowing() && type.isInstance(child)) {
        found.add(child);
      }
      if (child instanceof Container) {
        found.addAll(all((Container) child, type));
      }
    }
    return found;
  }
}
