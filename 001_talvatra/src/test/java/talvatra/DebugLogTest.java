package talvatra;

import static org.junit.Assert.assertEquals;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;

/**
 * Help > Debug Log: its check box item starts the debug output at the first click, with a note to
 * the user, and the second click stops it again.
 */
public class DebugLogTest {

  @Test
  public void theFirstClickStartsTheDebugLogAndTheSecondStopsIt() throws Exception {
    final Logger root = Logger.getRootLogger();
    final Level before = root.getLevel();
    final int[] notes = new int[1];
    final ValueSource user = new ValueSource() {
      public int indexOf(AbstractDialog2 page) {
        notes[0]++;
        return AbstractDialog2.RESULT_OK;
      }

      public void refresh() {
      }
    };
    final Level[] levels = new Level[2];
    SwingUtilities.invokeAndWait(() -> {
      final JMenuItem item = MenuBuilder.createItem(new DebugLogAction(user, new LicenseInfo()), false);
      item.doClick();
      levels[0] = root.getLevel();
      item.doClick();
      levels[1] = root.getLevel();
    });
    assertEquals(Level.DEBUG, levels[0]);
    assertEquals(before != null ? before : Level.INFO, levels[1]);
    assertEquals(1, notes[0]);
  }
}
