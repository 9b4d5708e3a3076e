package talvatra;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseEvent;
import java.io.File;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The docked panels' title bars carry the project window's actions for them (Window > Changes,
 * Output, Transactions): the changes panel's Next Change button steps to the next modified file.
 */
public class DockedPanelBarsTest {

  @Test(timeout = 120000)
  public void theChangesPanelsBarStepsToTheNextModifiedFile() throws Exception {
    final TestRepository repository = new TestRepository("panelbars");
    try {
      final File wc = repository.checkout("a.txt", "a\n", "b.txt", "b\n").getFile();
      TestRepository.write(new File(wc, "a.txt"), "a2\n");
      TestRepository.write(new File(wc, "b.txt"), "b2\n");
      final ProjectWindow window = repository.startProgram();
      try {
        final FileTable table = window.getTableModel().getTable();
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        final AbstractButton[] next = new AbstractButton[1];
        while (next[0] == null || !next[0].isEnabled()) {
          Thread.sleep(200);
          SwingUtilities.invokeAndWait(() -> next[0] = find(window, "Go to the next change."));
        }
        // its action runs on a mouse release, as the user clicks it
        SwingUtilities.invokeAndWait(() -> {
          next[0].dispatchEvent(new MouseEvent(next[0], MouseEvent.MOUSE_PRESSED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
          next[0].dispatchEvent(new MouseEvent(next[0], MouseEvent.MOUSE_RELEASED, 0, 0, 3, 3, 1, false, MouseEvent.BUTTON1));
        });
        final int[] selected = new int[1];
        SwingUtilities.invokeAndWait(() -> selected[0] = table.getSelectedRow());
        assertEquals(1, selected[0]);
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /** The showing button of the tool tip. */
  static AbstractButton find(Container parent, String toolTip) {
    for (Component child : parent.getComponents()) {
      if (child.isShowing() && child instanceof AbstractButton && toolTip.equals(((AbstractButton) child).getToolTipText())) {
        return (AbstractButton) child;
      }
      final AbstractButton found = child instanceof Container ? find((Container) child, toolTip) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }
}
