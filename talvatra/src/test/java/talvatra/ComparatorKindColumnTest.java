/*
 * Tests ComparatorKindColumn on FileComparator values. tool builds an external comparator or
 * viewer with a given command, and a comparator built with no setup stands for the built-in
 * compare. cellText renders a value through the column's renderer into a StyledLabel and reads its
 * text.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.JTable;

import com.jidesoft.swing.StyledLabel;
import org.junit.Test;

/**
 * Preferences > compare tools: the kind column lists external comparators before viewers before
 * the built-in compare, external tools of a kind by command, and shows a tool as its file name
 * followed by its folder.
 */
public class ComparatorKindColumnTest {

  private static FileComparator tool(String command, boolean viewer) {
    FileComparator comparator = new FileComparator();
    if (viewer) {
      comparator.useExternalViewer();
    } else {
      comparator.useExternalComparator();
    }
    comparator.getExternalCompare().setCommand(command);
    return comparator;
  }

  private static String cellText(ComparatorKindColumn column, FileComparator comparator) {
    // Renders the value unselected and without focus in a fresh JTable at row 0, column 0.
    return ((StyledLabel) column.getRenderer().getTableCellRendererComponent(new JTable(), comparator, false, false, 0, 0)).getText();
  }

  @Test
  public void ordersByKindThenCommandAndShowsToolAndFolder() {
    ComparatorKindColumn column = new ComparatorKindColumn(null, "Command");
    FileComparator meld = tool("/usr/bin/meld", false);
    FileComparator kdiff = tool("/usr/bin/kdiff3", false);
    FileComparator viewer = tool("open", true);
    FileComparator builtIn = new FileComparator();

    // The kind ranks first: an external comparator comes before a viewer, and a viewer before the
    // built-in compare.
    assertTrue(column.compare(meld, viewer, false) < 0);
    assertTrue(column.compare(viewer, builtIn, false) < 0);
    // Within one kind the command decides: "/usr/bin/kdiff3" sorts before "/usr/bin/meld", and the
    // third argument true reverses that result.
    assertTrue(column.compare(kdiff, meld, false) < 0);
    assertTrue(column.compare(kdiff, meld, true) > 0);
    // Two built-in comparators compare equal.
    assertEquals(0, column.compare(builtIn, new FileComparator(), false));

    // The last segment of the command is shown as the tool, with its folder in parentheses; a
    // command with no folder, such as "open", shows no parentheses.
    assertEquals("Comparator: meld (/usr/bin)", cellText(column, meld));
    assertEquals("Viewer: open", cellText(column, viewer));
    assertEquals(FileComparatorMessages.getBuiltInComparatorLabel(), cellText(column, builtIn));
  }
}
