/*
 * Checks the Help > Debug Log check box item across two clicks on the event thread. The first
 * click sets the root log4j level to DEBUG, shows one note through the given ValueSource, and
 * sends SVNKit's network trace to System.err. The second click restores the earlier level and
 * stops the trace. The test captures System.err to see which messages were written.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.junit.Test;
import org.tmatesoft.svn.util.SVNDebugLog;
import org.tmatesoft.svn.util.SVNLogType;

/**
 * Help > Debug Log: its check box item starts the debug output at the first click, with a note to
 * the user, so the repository connections' trace is written; the second click stops it again.
 */
public class DebugLogTest {

  @Test
  public void theFirstClickStartsTheDebugLogAndTheSecondStopsIt() throws Exception {
    final Logger root = Logger.getRootLogger();
    final Level before = root.getLevel();
    final int[] notes = new int[1];
    // Stands in for the user: it counts each page shown and answers OK.
    final ValueSource user = new ValueSource() {
      public int indexOf(AbstractDialog2 page) {
        notes[0]++;
        return AbstractDialog2.RESULT_OK;
      }

      public void refresh() {
      }
    };
    final Level[] levels = new Level[2];
    final ByteArrayOutputStream output = new ByteArrayOutputStream();
    final PrintStream err = System.err;
    // The debug output goes to System.err, so the stream is swapped for a buffer and restored in
    // finally.
    System.setErr(new PrintStream(output, true));
    try {
      SwingUtilities.invokeAndWait(() -> {
        final JMenuItem item = MenuBuilder.createItem(new DebugLogAction(user, new LicenseInfo()), false);
        item.doClick();
        levels[0] = root.getLevel();
        SVNDebugLog.getDefaultLog().logFinest(SVNLogType.NETWORK, "while on");
        item.doClick();
        levels[1] = root.getLevel();
        SVNDebugLog.getDefaultLog().logFinest(SVNLogType.NETWORK, "once off");
      });
    } finally {
      System.setErr(err);
    }
    assertEquals(Level.DEBUG, levels[0]);
    // If the root logger had no level before, INFO is expected after the second click.
    assertEquals(before != null ? before : Level.INFO, levels[1]);
    // The note is shown only once, at the first click, and not when the log is turned off.
    assertEquals(1, notes[0]);
    assertTrue(output.toString().contains("while on"));
    assertFalse(output.toString().contains("once off"));
  }
}
