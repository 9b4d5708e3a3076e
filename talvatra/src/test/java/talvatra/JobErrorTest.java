/*
 * Drives the running program through Swing to show that a cleanup failing inside the job is
 * reported like a Subversion error. The test selects the sub directory's tree row on the event
 * thread, deletes that directory from disk, triggers Modify > Cleanup and confirms, then waits for
 * the error dialog and for the message in the window's output. texts gathers visible label and
 * rendered tree-row text, and button finds a button by its exact label; both walk the component
 * hierarchy recursively.
 */
package talvatra;

import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * A job's own failure (ClientException) reaches the user as a Subversion failure does: Modify >
 * Cleanup on a directory gone from disk, from the program's start, shows why in an error dialog and
 * in the output, and the window is ready again.
 */
public class JobErrorTest {

  /**
   * The timeout bounds the window waits and the polling loop below, which otherwise repeat until
   * the expected text appears.
   */
  @Test(timeout = 60000)
  public void cleanupOfAVanishedDirectoryReportsWhyItStopped() throws Exception {
    final TestRepository repository = new TestRepository("joberror");
    repository.checkout("a.txt", "a\n", "sub/c.txt", "c\n");
    final ProjectWindow window = repository.startProgram();
    try {
      SwingUtilities.invokeAndWait(() -> {
        final JTree tree = (JTree) window.getTableModel().getTree();
        // Expanding row 0 shows the root's children. The row whose label ends with " sub" is
        // selected so that the cleanup targets that directory, and if several rows match, the last
        // one stays selected.
        tree.expandRow(0);
        for (int row = 0; row < tree.getRowCount(); row++) {
          if (String.valueOf(tree.getPathForRow(row).getLastPathComponent()).endsWith(" sub")) {
            tree.setSelectionRow(row);
          }
        }
      });
      // The directory is deleted only after selection, so the tree still lists it while the job
      // finds it gone.
      TestRepository.delete(new File(repository.root.getFile(), "sub"));
      // The click is queued rather than waited for, because handling it shows the confirmation
      // dialog, which this thread must then find and answer.
      SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Modify", "Cleanup").doClick(0));
      final Window confirm = TestRepository.waitForWindow("Clean Up");
      SwingUtilities.invokeAndWait(() -> button(confirm, "Clean Up").doClick(0));

      final Window error = TestRepository.waitForWindow("Error");
      assertTrue(texts(error).contains("Can't find directory"));
      SwingUtilities.invokeAndWait(() -> button(error, "OK").doClick(0));
      final StringBuilder output = new StringBuilder();
      // Polls every 200 ms. Each pass re-reads the window's text on the event thread and clears
      // the buffer first, so only the latest snapshot is tested.
      while (!output.toString().contains("Clean Up: Can't find directory")) {
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> {
          output.setLength(0);
          output.append(texts(window));
        });
      }
    } finally {
      // The window is closed before the repository is disposed, even when an assertion fails.
      repository.close(window);
      repository.dispose();
    }
  }

  /** The texts of the shown labels and tree rows (as their renderers draw them) below the container. */
  private static String texts(Container parent) {
    final StringBuilder texts = new StringBuilder();
    for (Component child : parent.getComponents()) {
      if (child instanceof JLabel && child.isShowing()) {
        texts.append(((JLabel) child).getText()).append('\n');
      }
      if (child instanceof JTree && child.isShowing()) {
        final JTree tree = (JTree) child;
        for (int row = 0; row < tree.getRowCount(); row++) {
          // Each row's component comes from the tree's own renderer, unselected, collapsed and
          // without focus, so the text is what the row shows; a renderer that is not a label adds
          // an empty line.
          final Component cell = tree.getCellRenderer().getTreeCellRendererComponent(tree, tree.getPathForRow(row).getLastPathComponent(),
              false, false, false, row, false);
          texts.append(cell instanceof JLabel ? ((JLabel) cell).getText() : "").append('\n');
        }
      }
      if (child instanceof Container) {
        // Recursion reaches nested panels and dialog contents.
        texts.append(texts((Container) child));
      }
    }
    return texts.toString();
  }

  private static AbstractButton button(Container parent, String text) {
    for (Component child : parent.getComponents()) {
      if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) {
        return (AbstractButton) child;
      }
      // The subtree is searched once to test and again to return the match.
      if (child instanceof Container && button((Container) child, text) != null) {
        return button((Container) child, text);
      }
    }
    // null means no button with exactly this text exists below the container.
    return null;
  }
}
