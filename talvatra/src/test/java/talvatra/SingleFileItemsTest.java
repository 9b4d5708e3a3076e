package talvatra;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The items whose job runs on the one selected file, from the program's start: with two files
 * selected in the file table they are disabled, since their jobs take the single entry; with one
 * file they are enabled.
 */
public class SingleFileItemsTest {
  private static final String[][] ITEMS = {{"Modify", "Switch..."}, {"Modify", "Merge..."}, {"Query", "Log..."},
      {"Query", "Annotate..."}, {"Properties", "Edit Properties..."}};

  @Test(timeout = 120000)
  public void itemsOfOneFileAreDisabledForTwoFiles() throws Exception {
    final TestRepository repository = new TestRepository("singlefile");
    try {
      repository.checkout("a.txt", "a\n", "b.txt", "b\n");
      final ProjectWindow window = repository.startProgram();
      try {
        assertEquals("[false, false, false, false, false]", enabled(window, 2));
        assertEquals("[true, true, true, true, true]", enabled(window, 1));
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /** The enabled state of the items with the first rows of the file table selected. */
  private static String enabled(ProjectWindow window, int rows) throws Exception {
    final JTable table = window.getTableModel().getTable();
    while (table.getRowCount() < 2) {
      Thread.sleep(200);
    }
    SwingUtilities.invokeAndWait(() -> {
      table.setRowSelectionInterval(0, rows - 1);
      table.requestFocusInWindow();
    });
    final List states = new ArrayList();
    SwingUtilities.invokeAndWait(() -> {
      for (String[] item : ITEMS) {
        states.add(Boolean.valueOf(TestRepository.menuItem(window.getJMenuBar(), item[0], item[1]).isEnabled()));
      }
    });
    return states.toString();
  }
}
