/*
 * Drives the running program's Swing windows from the test thread to check compare jobs, each test
 * checking out a working copy through TestRepository, starting the program, then clicking menu
 * items and dialog buttons and waiting for what they open. Reads of components go through onEdt,
 * which runs a Callable on the event thread with invokeAndWait and hands back its result. Clicks
 * that may open a modal dialog are posted with invokeLater so the test thread is not held while
 * the dialog waits. Asynchronous results are awaited by sleep loops that end only when the result
 * shows or the test timeout strikes. Every test closes its window before disposing the repository,
 * in nested finally blocks.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Compare jobs run from the program's start: Compare with Revision on a file below folders, Replace
 * in the focused editor, Goto Next / Previous through blocks that stand on one side only, the
 * Changes panel's settings, and Compare 2 URLs against a server that can't be reached.
 */
public class CompareJobsTest {

  /** Query > Compare with Revision on a file two folders deep opens the compare window with both texts. */
  @Test(timeout = 120000)
  public void comparesAFileBelowTwoFoldersWithARevision() throws Exception {
    TestRepository repository = new TestRepository("comparefolders");
    try {
      final File wc = repository.checkout("src/main/Main.txt", "one\n").getFile();
      // When serve() gives false the test is skipped, not failed.
      assumeTrue(repository.serve());
      // The working file now differs from the checked-out "one\n" by a second line, so the compare
      // has a change to show.
      Files.write(new File(wc, "src/main/Main.txt").toPath(), "one\ntwo\n".getBytes("UTF-8"));
      final ProjectWindow window = repository.startProgram();
      try {
        selectFirstRowAndRun(window, "Query", "Compare with Revision...");
        final Window dialog = TestRepository.waitForWindow("Compare with Revision");
        // Windows open before OK, so newWindow can tell which window the OK opened.
        final List before = Arrays.asList(Window.getWindows());
        click(dialog, "OK");
        // The input dialog's own title is excluded so a still-showing Compare with Revision dialog
        // is never taken as the result.
        final Window compare = newWindow(before, "Compare with Revision");
        // A Dialog instead of a frame is an error box; its label text is read and it is dismissed
        // before failing so no modal window outlives the test.
        if (compare instanceof Dialog) {
          final String error = label(compare);
          click(compare, "OK");
          fail(error);
        }
        // Expects the working text in the first editor and the checked-out revision in the second,
        // each shown without its last line break.
        assertEquals(Arrays.asList("one\ntwo", "one"), texts(compare));
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * With an external compare tool for the file (Edit > Preferences > File Compare), Compare with
   * Revision of the pristine copy of a file below a folder hands the tool both files.
   */
  @Test(timeout = 120000)
  public void handsThePristineCopyOfAFileBelowAFolderToTheExternalTool() throws Exception {
    TestRepository repository = new TestRepository("compareexternal");
    try {
      final File wc = repository.checkout("src/Tool.txt", "one\n").getFile();
      assumeTrue(repository.serve());
      TestRepository.write(new File(wc, "src/Tool.txt"), "two\n");
      // The commit makes the pristine copy "two\n" while revision 1 keeps "one\n", so the tool's
      // two inputs can be told apart.
      repository.client.createCommitClient(null).doCommit(new File[] {wc}, false, "two", null, null, false, false,
          org.tmatesoft.svn.core.SVNDepth.INFINITY);
      final File tool = new File(repository.dir, "tool.sh");
      // The script writes its first and second argument, in that order, to the script's own path
      // plus ".out", which is the file polled below.
      TestRepository.write(tool, "#!/bin/sh\ncat \"$1\" \"$2\" > \"$0.out\"\n");
      tool.setExecutable(true);
      final ProjectWindow window = repository.startProgram();
      try {
        SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Edit", "Preferences...").doClick(0));
        final Window preferences = TestRepository.waitForWindow("Preferences");
        SwingUtilities.invokeAndWait(() -> {
          // The first showing tree is the preferences page tree; the loop selects the row whose
          // text is File Compare.
          final javax.swing.JTree tree = (javax.swing.JTree) all(preferences, javax.swing.JTree.class).get(0);
          for (int row = 0; row < tree.getRowCount(); row++) {
            if (tree.convertValueToText(tree.getPathForRow(row).getLastPathComponent(), false, false, true, row, false).equals("File Compare")) {
              tree.setSelectionRow(row);
            }
          }
        });
        // Runs the Insert button's action with a null event, posted so the modal dialog it opens
        // does not block the test thread.
        SwingUtilities.invokeLater(() -> ((ActionButton) TestRepository.button(preferences, "Insert")).getButtonAction().actionPerformed(null));
        final Window comparator = TestRepository.waitForWindow("compare tool");
        SwingUtilities.invokeAndWait(() -> {
          TestRepository.button(comparator, "External comparator").doClick(0);
          // Fields in component order: the file pattern, the tool's path, and its arguments, where
          // ${leftFile} and ${rightFile} become the script's "$1" and "$2".
          final List fields = all(comparator, JTextField.class);
          // The rule stays in the settings for later tests: it matches this file alone.
          ((JTextField) fields.get(0)).setText("*Tool.txt");
          ((JTextField) fields.get(1)).setText(tool.getPath());
          ((JTextField) fields.get(2)).setText("${leftFile} ${rightFile}");
        });
        click(comparator, "OK");
        click(preferences, "OK");
        selectFirstRowAndRun(window, "Query", "Compare with Revision...");
        final Window dialog = TestRepository.waitForWindow("Compare with Revision");
        SwingUtilities.invokeAndWait(() -> {
          TestRepository.button(dialog, "Pristine copy (from SVN admin area)").doClick(0);
          // Switches the right side from its default to a revision whose number is typed into the
          // second text field.
          TestRepository.button(dialog, "Revision").doClick(0);
          ((JTextField) all(dialog, JTextField.class).get(1)).setText("1");
        });
        click(dialog, "OK");
        final File out = new File(tool.getPath() + ".out");
        // "two\none\n" is 8 bytes, so the loop waits for the whole output rather than reading a
        // file the script is still writing.
        while (!out.isFile() || out.length() < 8) {
          Thread.sleep(200);
        }
        // Pristine copy as left file comes first, revision 1 as right file second.
        assertEquals("two\none\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Query > Show Changes, then Edit > Replace... in the focused editor, with an empty replacement
   * and with texts that end in blanks, and Edit > Find... of a text between blanks, twice.
   */
  @Test(timeout = 120000)
  public void replacesInTheEditorThatHasTheFocus() throws Exception {
    TestRepository repository = new TestRepository("comparereplace");
    try {
      final File wc = repository.checkout("r.txt", "a\n").getFile();
      TestRepository.write(new File(wc, "r.txt"), "hello world, hello moon\n");
      final ProjectWindow window = repository.startProgram();
      try {
        selectFirstRowAndRun(window, "Query", "Show Changes");
        final JFrame compare = (JFrame) TestRepository.waitForWindow("Compare");
        // Index 1 is the right editor in component order; Replace acts on whichever editor holds
        // the focus, so focus is moved there and awaited.
        final TextEditor right = (TextEditor) onEdt(() -> all(compare, TextEditor.class)).get(1);
        SwingUtilities.invokeAndWait(right::requestFocusInWindow);
        while (!onEdt(right::isFocusOwner)) {
          Thread.sleep(100);
        }
        final JMenuItem replace = onEdt(() -> menuItem(compare.getJMenuBar(), "Edit", "Replace..."));
        assertTrue(onEdt(replace::isEnabled));
        // Each step is find text, replacement, expected start of the right text. "hello world,
        // hello moon" with both "hello" removed becomes " world,  moon" with two blanks; replacing
        // "world,  " by "X " then gives " X moon".
        for (String[] step : new String[][] {{"hello", "", " world,  moon"}, {"world,  ", "X ", " X moon"}}) {
          SwingUtilities.invokeLater(() -> replace.doClick(0));
          final Window dialog = TestRepository.waitForWindow("Replace");
          SwingUtilities.invokeAndWait(() -> {
            ((JTextField) all(dialog, JTextField.class).get(0)).setText(step[0]);
            ((JTextField) all(dialog, JTextField.class).get(1)).setText(step[1]);
          });
          click(dialog, "Replace All");
          // Replace All runs after the click returns, so the loop waits until the editor text
          // shows the step's result.
          while (!onEdt(right::getText).startsWith(step[2])) {
            Thread.sleep(100);
          }
          // The window titled Replace shown after Replace All is confirmed with OK before the next
          // step opens the dialog again.
          final Window info = TestRepository.waitForWindow("Replace");
          SwingUtilities.invokeAndWait(() -> TestRepository.button(info, "OK").doClick(0));
        }
        SwingUtilities.invokeLater(() -> menuItem(compare.getJMenuBar(), "Edit", "Find...").doClick(0));
        final Window find = TestRepository.waitForWindow("Find");
        SwingUtilities.invokeAndWait(() -> ((JTextField) all(find, JTextField.class).get(0)).setText(" X "));
        click(find, "Find");
        // The found text is the selection, so matching blanks on both sides of X proves the search
        // kept them.
        while (!" X ".equals(onEdt(right::getSelectedText))) {
          Thread.sleep(100);
        }
        // Find... again offers the last text, which is found again without editing it
        SwingUtilities.invokeLater(() -> menuItem(compare.getJMenuBar(), "Edit", "Find...").doClick(0));
        final Window again = TestRepository.waitForWindow("Find");
        click(again, "Find");
        // The second Find is clicked without typing; the test passes once that dialog closes.
        while (onEdt(again::isShowing)) {
          Thread.sleep(100);
        }
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Query > Show Changes, then Go To > Next / Previous Change: the left side reaches the lines
   * added at the end (none there), the right side the removed line (none there).
   */
  @Test(timeout = 120000)
  public void stepsThroughBlocksThatStandOnOneSideOnly() throws Exception {
    TestRepository repository = new TestRepository("comparesteps");
    try {
      final File wc = repository.checkout("nav.txt", "a\nb\nc\nd\ne\n").getFile();
      // Against "a b c d e" the new text has a changed first line, lost c, and added f and g:
      // three blocks, two of them on one side only.
      TestRepository.write(new File(wc, "nav.txt"), "A\nb\nd\ne\nf\ng\n");
      final ProjectWindow window = repository.startProgram();
      try {
        selectFirstRowAndRun(window, "Query", "Show Changes");
        final JFrame compare = (JFrame) TestRepository.waitForWindow("Compare");
        // Waits until the compare window's labels report the three blocks, so Go To steps over a
        // finished comparison.
        while (!label(compare).contains("3 differences")) {
          Thread.sleep(200);
        }
        final List editors = onEdt(() -> all(compare, TextEditor.class));
        final TextEditor left = (TextEditor) editors.get(0);
        final TextEditor right = (TextEditor) editors.get(1);
        final List lines = new ArrayList();
        for (String step : new String[] {"Next Change", "Next Change", "Previous Change", "Previous Change"}) {
          lines.add(step(compare, step, left));
        }
        // Go To follows the right editor from its first line now, so its caret is reset and focus
        // moved there.
        SwingUtilities.invokeAndWait(() -> {
          right.setCaretPosition(0);
          right.requestFocusInWindow();
        });
        while (!onEdt(right::isFocusOwner)) {
          Thread.sleep(100);
        }
        lines.add(step(compare, "Next Change", right));
        lines.add(step(compare, "Next Change", right));
        assertEquals(Arrays.asList(2, 4, 2, 0, 2, 4), lines);
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Window > Changes > Settings... shows the options as the menu left them, and OK changes the
   * panel and the menu's check marks as the menu items do.
   */
  @Test(timeout = 120000)
  public void changesSettingsActLikeTheMenuItems() throws Exception {
    TestRepository repository = new TestRepository("changessettings");
    try {
      final File wc = repository.checkout("case.txt", "Alpha\nmid\nbeta\n").getFile();
      // Only a case change on the first line and trailing blanks on the third separate the texts.
      TestRepository.write(new File(wc, "case.txt"), "alpha\nmid\nbeta  \n");
      final ProjectWindow window = repository.startProgram();
      try {
        // Toggles Ignore Case Changes through the menu so the settings dialog must show it
        // checked.
        selectFirstRowAndRun(window, "Window", "Changes", "Ignore Case Changes");
        final JMenuItem settings = onEdt(() -> menuItem(window.getJMenuBar(), "Window", "Changes", "Settings..."));
        SwingUtilities.invokeLater(() -> settings.doClick(0));
        final Window dialog = TestRepository.waitForWindow("Settings");
        final List boxes = onEdt(() -> all(dialog, javax.swing.JCheckBox.class));
        // The second check box must be Ignore Case and already selected, showing the dialog reads
        // the state the menu left.
        assertEquals("Ignore Case", ((AbstractButton) boxes.get(1)).getText());
        assertTrue(((AbstractButton) boxes.get(1)).isSelected());
        // The first check box is Ignore Whitespace, as the check-mark assertion below expects.
        SwingUtilities.invokeAndWait(() -> ((AbstractButton) boxes.get(0)).doClick(0));
        click(dialog, "OK");
        // The panel compares again without the case and whitespace changes.
        while (changedLines(window) > 0) {
          Thread.sleep(200);
        }
        assertTrue(onEdt(() -> menuItem(window.getJMenuBar(), "Window", "Changes", "Ignore Case Changes").isSelected()));
        assertTrue(onEdt(() -> menuItem(window.getJMenuBar(), "Window", "Changes", "Ignore Whitespace").isSelected()));
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /** Query > Compare 2 URLs with a profile whose server can't be reached shows the SVN error. */
  @Test(timeout = 120000)
  public void compareTwoUrlsShowsAnUnreachableServer() throws Exception {
    TestRepository repository = new TestRepository("compareunreachable");
    try {
      repository.checkout("a.txt", "one\n");
      final ProjectWindow window = repository.startProgram();
      try {
        // Port 0 takes a free port; closing the socket at once leaves no listener there, so a
        // connection is refused.
        final java.net.ServerSocket socket = new java.net.ServerSocket(0);
        socket.close();
        final RepositoryProfile unreachable = new RepositoryProfileManager(window.getApplication().getProfileList())
            .findProfile(RepositoryLocation.parse("svn://127.0.0.1:" + socket.getLocalPort()));
        final List before = selectFirstRowAndRun(window, "Query", "Compare 2 URLs...");
        final Window dialog = TestRepository.waitForWindow("Compare 2 URLs");
        final List combos = onEdt(() -> all(dialog, JComboBox.class));
        SwingUtilities.invokeAndWait(() -> {
          // Every combo box gets the same profile so both URLs point at the refused port.
          for (Object combo : combos) {
            ((JComboBox) combo).setSelectedItem(unreachable);
          }
          final List fields = all(dialog, JTextField.class);
          ((JTextField) fields.get(0)).setText("/a.txt");
          ((JTextField) fields.get(1)).setText("/b.txt");
        });
        for (Object combo : combos) {
          assertEquals(unreachable, ((JComboBox) combo).getSelectedItem());
        }
        click(dialog, "OK");
        // Titles containing Compare are excluded so the input dialog is not taken; the new window
        // must be the error box.
        final Window error = newWindow(before, "Compare");
        assertEquals("Error", ((Dialog) error).getTitle());
        // The joined labels are the message, also given as the failure text.
        assertTrue(label(error), label(error).contains("connection refused"));
        click(error, "OK");
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /** Selects the file table's first row and clicks the menu item; gives the windows open before. */
  private static List selectFirstRowAndRun(ProjectWindow window, String... menuPath) throws Exception {
    // The table fills after startup, so rows are awaited before row 0 is selected and the table
    // focused for the menu to act on.
    final JTable table = window.getTableModel().getTable();
    while (onEdt(table::getRowCount) == 0) {
      Thread.sleep(200);
    }
    SwingUtilities.invokeAndWait(() -> {
      table.setRowSelectionInterval(0, 0);
      table.requestFocusInWindow();
    });
    // Taken before the click so callers can pass it to newWindow.
    final List before = Arrays.asList(Window.getWindows());
    final JMenuItem item = onEdt(() -> menuItem(window.getJMenuBar(), menuPath));
    // Posted because the item may open a modal dialog that would block invokeAndWait.
    SwingUtilities.invokeLater(() -> item.doClick(0));
    return before;
  }

  /** The item at the path of menu texts, each menu opened first; call on the event thread. */
  private static JMenuItem menuItem(javax.swing.JMenuBar bar, String... path) {
    // The first two texts are looked up by TestRepository.menuItem, so the path needs at least two
    // entries; each deeper text is searched in the item found so far, which must be a JMenu.
    JMenuItem item = TestRepository.menuItem(bar, path[0], path[1]);
    for (int k = 2; k < path.length; k++) {
      final javax.swing.JMenu menu = (javax.swing.JMenu) item;
      // Menu listeners are told the menu is selected so menus that fill their items when opened
      // have them before the search.
      for (javax.swing.event.MenuListener listener : menu.getMenuListeners()) {
        listener.menuSelected(new javax.swing.event.MenuEvent(menu));
      }
      for (int i = 0; i < menu.getItemCount(); i++) {
        // Null entries are skipped; when several items share the text the last wins, and with no
        // match the menu itself is kept.
        if (menu.getItem(i) != null && path[k].equals(menu.getItem(i).getText())) {
          item = menu.getItem(i);
        }
      }
    }
    return item;
  }

  private static <T> T onEdt(java.util.concurrent.Callable<T> call) throws Exception {
    // A one-element array carries the result out of the lambda, which cannot assign a local
    // variable.
    final Object[] result = new Object[1];
    SwingUtilities.invokeAndWait(() -> {
      try {
        result[0] = call.call();
      } catch (Exception e) {
        // The Callable's checked exception is wrapped, so invokeAndWait throws
        // InvocationTargetException to the test.
        throw new IllegalStateException(e);
      }
    });
    // Unchecked cast: callers must expect the type the Callable returns.
    return (T) result[0];
  }

  /** Clicks the Go To menu item of the compare window; gives the editor's caret line then. */
  private static int step(JFrame compare, String item, TextEditor editor) throws Exception {
    // Clicking inside invokeAndWait finishes the caret move on the event thread before the caret
    // line is read.
    SwingUtilities.invokeAndWait(() -> {
      final JMenuItem menuItem = menuItem(compare.getJMenuBar(), "Go To", item);
      assertTrue(item, menuItem.isEnabled());
      menuItem.doClick(0);
    });
    // The root element's index for the caret offset is the 0-based line number.
    return onEdt(() -> editor.getDocument().getDefaultRootElement().getElementIndex(editor.getCaretPosition()));
  }

  /** The lines of the main window's Changes panel that belong to a changed block. */
  private static int changedLines(ProjectWindow window) throws Exception {
    return onEdt(() -> {
      int count = 0;
      for (Object editor : all(window, TextEditor.class)) {
        final LineTree tree = ((TextEditor) editor).getEditorDocument().getLineTree();
        for (int i = 0; i < tree.getLineCount(); i++) {
          final Object block = tree.getLine(i).getAttribute();
          // A line counts when its attribute is a MergeNode whose content status is not EQUAL;
          // other attributes add nothing.
          count += block instanceof MergeNode && ((MergeNode) block).getContent().getStatus() != NodeStatus.EQUAL ? 1 : 0;
        }
      }
      return count;
    });
  }

  /** Waits for a shown frame or dialog that was not open before and whose title lacks the text. */
  private static Window newWindow(List before, String notTitled) throws InterruptedException {
    // No limit but the test timeout: the loop ends only when a matching window shows.
    while (true) {
      for (Window open : Window.getWindows()) {
        // Windows other than JFrame and Dialog get an empty title and so never match.
        final String title = open instanceof JFrame ? ((JFrame) open).getTitle() : open instanceof Dialog ? ((Dialog) open).getTitle() : "";
        if (open.isShowing() && !before.contains(open) && title.length() > 0 && !title.contains(notTitled)) {
          return open;
        }
      }
      Thread.sleep(200);
    }
  }

  private static void click(Window dialog, String text) throws Exception {
    final AbstractButton button = onEdt(() -> TestRepository.button(dialog, text));
    // Fails with the button text when no showing button has it, instead of posting a click on
    // null.
    assertNotNull(text, button);
    // Posted so a modal dialog opened by the click does not block the test thread.
    SwingUtilities.invokeLater(() -> button.doClick(0));
  }

  private static List texts(Window window) throws Exception {
    return onEdt(() -> {
      // Texts in the order all() finds the showing editors, left before right.
      final List texts = new ArrayList();
      for (Object editor : all(window, TextEditor.class)) {
        texts.add(((TextEditor) editor).getText());
      }
      return texts;
    });
  }

  /** The texts of the window's labels, joined. */
  private static String label(Window window) throws Exception {
    return onEdt(() -> {
      final StringBuilder text = new StringBuilder();
      for (Object label : all(window, JLabel.class)) {
        // Each label is followed by a blank, so the result ends in one and label texts stay apart.
        text.append(((JLabel) label).getText()).append(' ');
      }
      return text.toString();
    });
  }

  private static List all(Container container, Class type) {
    final List found = new ArrayList();
    collect(container, type, found);
    return found;
  }

  private static void collect(Container container, Class type, List found) {
    for (Component child : container.getComponents()) {
      // A showing match is added without searching its children; a hidden match or other container
      // is searched further, so hidden components are never returned.
      if (type.isInstance(child) && child.isShowing()) {
        found.add(child);
      } else if (child instanceof Container) {
        collect((Container) child, type, found);
      }
    }
  }
}
