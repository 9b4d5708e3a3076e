package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.Clipboard;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.TransferHandler;

import org.junit.Test;

/**
 * Edit > Customize, toolbar page: rows dragged between the available and the toolbar list, and
 * within the toolbar list, are moved as the page's rules say; a separator is copied, so the
 * available list keeps it.
 */
public class ToolBarTransferTest {
  private final Clipboard clipboard = new Clipboard("drag");

  /**
   * Drags the given row of one table and drops it on another (after its last row).
   */
  private boolean drag(TreeComponent from, int row, TreeComponent to) {
    from.setRowSelectionInterval(row, row);
    from.getTransferHandler().exportToClipboard(from, clipboard, TransferHandler.MOVE);
    final TransferHandler.TransferSupport support = new TransferHandler.TransferSupport(to, clipboard.getContents(null));
    return to.getTransferHandler().canImport(support) && to.getTransferHandler().importData(support);
  }

  @Test
  public void rowsDraggedBetweenTheListsMoveAndSeparatorsAreCopied() {
    final Icon icon = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    final ActionRegistry2 registry = new ActionRegistry2();
    final ToolBarPanel page = new ToolBarPanel(registry, icon);
    final ToolBarItem a = page.createButtonItem(ActionKey.of("a"));
    final ToolBarItem b = page.createButtonItem(ActionKey.of("b"));
    final ToolBarItem c = page.createButtonItem(ActionKey.of("c"));
    final ToolBarItem separator = page.createSeparatorItem(false);

    final ToolBarTable panel = new ToolBarTable(page, true, icon);
    panel.setItems(Arrays.asList(a, b), Arrays.asList(a, b, c, separator));
    final TreeComponent toolbar = panel.getSelectedModel().getTable();
    final TreeComponent available = panel.getAvailableModel().getTable();
    assertEquals(TransferHandler.MOVE, toolbar.getTransferHandler().getSourceActions(toolbar));

    // Within the toolbar list: a goes to the end.
    assertTrue(drag(toolbar, 0, toolbar));
    assertEquals(Arrays.asList(b, a), panel.getSelectedItems());

    // From the available list: c moves over, the separator is copied.
    assertTrue(drag(available, 0, toolbar));
    assertEquals(Arrays.asList(b, a, c), panel.getSelectedItems());
    assertEquals(Arrays.asList(separator), panel.getAvailableModel().getSelection());
    assertTrue(drag(available, 0, toolbar));
    assertEquals(4, panel.getSelectedItems().size());
    assertNotSame(separator, panel.getSelectedItems().get(3));
    assertEquals(Arrays.asList(separator), panel.getAvailableModel().getSelection());

    // Back to the available list: a button returns there, a separator copy is dropped.
    assertTrue(drag(toolbar, 0, available));
    assertEquals(Arrays.asList(a, c, panel.getSelectedItems().get(2)), panel.getSelectedItems());
    assertTrue(panel.getAvailableModel().getSelection().contains(b));
    assertTrue(drag(toolbar, 2, available));
    assertEquals(Arrays.asList(a, c), panel.getSelectedItems());
    assertEquals(2, panel.getAvailableModel().getSelection().size());

    // The available list takes nothing from itself.
    assertFalse(drag(available, 0, available));
  }
}
