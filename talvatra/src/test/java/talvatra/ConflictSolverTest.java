/*
 * Runs the conflict solver window on real conflict files: a left ("mine"), a right ("theirs"), the
 * merged text with Subversion markers, and a base. openSolver builds the window with default
 * settings and a task context that runs work on a new thread, then starts the merge. waitForBlock
 * polls the merged editor from the test thread until the merge has marked a line as part of a
 * conflicted block. Only after that do the tests drive the editors, always inside invokeAndWait.
 * One test reaches the window from the program's start, on a file left in conflict by a real
 * Subversion update.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Tools > Conflict Solver: the solver window opens on the conflict files, the merge marks the
 * conflicting block of the result, and Take Left Block puts the left version in its place.
 */
public class ConflictSolverTest {

  @Test
  public void opensTheConflictAndTakesTheLeftBlock() throws Exception {
    File dir = Files.createTempDirectory("conflictsolver").toFile();
    // Points the program's settings at the temporary directory for this test; the property is
    // cleared again at the end.
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    final EncodingCodec codec = new EncodingCodec(new EncodingSpec("text/plain", "UTF-8"));
    // The constructor takes, in order, the left, right, merged and base files, each with its
    // label, followed by one codec for each file.
    final ConflictFiles files = new ConflictFiles(write(dir, "a.mine", "one\nTWO mine\nthree\n"), "mine",
        write(dir, "a.theirs", "one\nTWO theirs\nthree\n"), "theirs",
        write(dir, "a.txt", "one\n<<<<<<< .mine\nTWO mine\n=======\nTWO theirs\n>>>>>>> .r2\nthree\n"), "merged",
        write(dir, "a.base", "one\ntwo\nthree\n"), codec, codec, codec, codec);
    final MergeView view = openSolver(files).mergeController;
    assertEquals(NodeStatus.CONFLICTED, waitForBlock(view, 2).getStatus());

    final String[] result = new String[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        EditorDocument merged = view.getRightPane().getEditorDocument();
        // Make the merged pane the active view and place the caret inside the block, so that Take
        // Left Block acts on this block.
        view.getSelectionModel().setActiveView(view.getRightPane());
        view.getRightPane().getEditor().setCaretPosition(merged.getLineTree().getLine(2).getStartOffset());
        new TakeLeftAction(view).execute();
        try {
          result[0] = merged.getText(0, merged.getLength());
        } catch (javax.swing.text.BadLocationException e) {
          throw new IllegalStateException(e);
        }
      }
    });
    // The expected text keeps the left line "TWO mine" and has no marker lines.
    assertEquals("one\nTWO mine\nthree", result[0]);
    System.clearProperty("talvatra.home");
  }

  /**
   * Tools > Conflict Solver from the program's start: a file left in conflict by an update is
   * solved in the solver window (the file entry tells its conflict by its working status).
   */
  @Test(timeout = 120000)
  public void toolsConflictSolverOpensOnAConflictedFile() throws Exception {
    TestRepository repository = new TestRepository("conflictstart");
    try {
      final File wc = repository.checkout("a.txt", "one\ntwo\n").getFile();
      File other = new File(repository.dir, "other");
      SVNClientManager svn = SVNClientManager.newInstance();
      svn.getUpdateClient().doCheckout(repository.url, other, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
      TestRepository.write(new File(other, "a.txt"), "one\ntheirs\n");
      svn.getCommitClient().doCommit(new File[] {other}, false, "theirs", null, null, false, false, SVNDepth.INFINITY);
      TestRepository.write(new File(wc, "a.txt"), "one\nmine\n");
      svn.getUpdateClient().doUpdate(wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
      svn.dispose();

      final ProjectWindow window = repository.startProgram();
      try {
        final JTable table = window.getTableModel().getTable();
        final JMenuItem[] solver = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
          // Select the row of a.txt and give the table focus, so that the Tools menu acts on that
          // file.
          for (int row = 0; row < table.getRowCount(); row++) {
            if (String.valueOf(table.getValueAt(row, 0)).endsWith("a.txt")) {
              table.setRowSelectionInterval(row, row);
            }
          }
          table.requestFocusInWindow();
        });
        SwingUtilities.invokeAndWait(() -> solver[0] = TestRepository.menuItem(window.getJMenuBar(), "Tools", "Conflict Solver..."));
        // The item is enabled only because the selected file is in conflict.
        assertTrue(solver[0].isEnabled());
        SwingUtilities.invokeAndWait(() -> solver[0].doClick());
        final Frame frame = (Frame) TestRepository.waitForWindow("Conflict Solver");
        assertTrue(frame.getTitle().contains("a.txt"));
        // Its tool bar shows the buttons' short texts, so the window fits the screen.
        assertTrue(frame.getPreferredSize().width <= java.awt.GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width);

        // Enter and a paste of two lines in the conflict block of the merged text (the middle
        // editor): the new lines are the block's, so the left caret follows and they paint; File >
        // Save writes them.
        final TextEditor left = (TextEditor) TestRepository.find(frame, TextEditor.class, 0);
        // The left editor is the first TextEditor in the window and the merged text is the second.
        final TextEditor merged = (TextEditor) TestRepository.find(frame, TextEditor.class, 1);
        final Object[] edited = new Object[2];
        while (!(edited[0] instanceof ParentNode) || edited[1] != Boolean.TRUE) {
          Thread.sleep(100);
          SwingUtilities.invokeAndWait(() -> {
            edited[0] = merged.getEditorDocument().getLineTree().getLine(2).getAttribute();
            edited[1] = merged.isFocusOwner();
            merged.requestFocusInWindow();
          });
        }
        SwingUtilities.invokeAndWait(() -> {
          merged.setCaretPosition(merged.getEditorDocument().getLineTree().getLine(2).getEndOffset() - 1);
          merged.replaceSelection("\n");
          merged.select(merged.getText().indexOf("theirs"), merged.getText().indexOf("theirs") + 6);
          // Replacing "theirs" with "x\ny\n" acts like pasting two lines into the block.
          merged.replaceSelection("x\ny\n");
          merged.paint(new java.awt.image.BufferedImage(merged.getWidth(), merged.getHeight(), java.awt.image.BufferedImage.TYPE_INT_RGB).getGraphics());
          // The document's text has no final newline, but the saved file does, so one is added to
          // form the expected file content.
          edited[0] = merged.getText() + "\n";
          edited[1] = left.getDocument().getDefaultRootElement().getElementIndex(left.getCaretPosition());
          TestRepository.menuItem(((JFrame) frame).getJMenuBar(), "File", "Save").doClick(0);
        });
        assertEquals(1, edited[1]);
        // Saving finishes asynchronously, so this polls until the file holds the edited text.
        while (!new String(Files.readAllBytes(new File(wc, "a.txt").toPath())).equals(edited[0])) {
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
   * Go To > Previous Conflict and Next Conflict move the caret of the merged text to the conflict
   * before and after its line.
   */
  @Test(timeout = 120000)
  public void goToPreviousAndNextConflictStepBackAndForth() throws Exception {
    File dir = Files.createTempDirectory("conflictsteps").toFile();
    System.setProperty("talvatra.home", new File(dir, "home").getPath());
    final EncodingCodec codec = new EncodingCodec(new EncodingSpec("text/plain", "UTF-8"));
    final ConflictFiles files = new ConflictFiles(write(dir, "a.mine", "one\nTWO mine\nthree\nFOUR mine\nfive\n"), "mine",
        write(dir, "a.theirs", "one\nTWO theirs\nthree\nFOUR theirs\nfive\n"), "theirs",
        write(dir, "a.txt", "one\n<<<<<<< .mine\nTWO mine\n=======\nTWO theirs\n>>>>>>> .r2\nthree\n"
            + "<<<<<<< .mine\nFOUR mine\n=======\nFOUR theirs\n>>>>>>> .r2\nfive\n"), "merged",
        write(dir, "a.base", "one\ntwo\nthree\nfour\nfive\n"), codec, codec, codec, codec);
    final MergeView view = openSolver(files).mergeController;
    final JFrame[] frame = new JFrame[1];
    try {
      waitForBlock(view, 8);
      final List lines = new ArrayList();
      SwingUtilities.invokeAndWait(() -> {
        final TextEditor merged = view.getRightPane().getEditor();
        frame[0] = (JFrame) SwingUtilities.getWindowAncestor(merged);
        view.getSelectionModel().setActiveView(view.getRightPane());
        merged.setCaretPosition(view.getRightPane().getEditorDocument().getLineTree().getLine(6).getStartOffset());
        for (String step : new String[] {"Previous Conflict", "Next Conflict", "Previous Conflict"}) {
          TestRepository.menuItem(frame[0].getJMenuBar(), "Go To", step).doClick(0);
          lines.add(merged.getDocument().getDefaultRootElement().getElementIndex(merged.getCaretPosition()));
        }
      });
      assertEquals(Arrays.asList(1, 7, 1), lines);
    } finally {
      SwingUtilities.invokeAndWait(() -> {
        if (frame[0] != null) {
          frame[0].dispose();
        }
      });
      System.clearProperty("talvatra.home");
    }
  }

  /** Opens the solver window as Tools > Conflict Solver does and starts the merge of the files. */
  private static ConflictSolverDialog openSolver(ConflictFiles files) throws Exception {
    // The key map is built from the solver's own bindings, so the Go To items have their actions.
    final ConflictSolverContext context = new ConflictSolverContext(new ConflictMarkerMatcher(), null, new ColorSettings3(),
        new EditorFontSettings(), new MergeSettings(), new KeyStrokeMap(ConflictSolverView.getConflictActionBindings()),
        new TextActionSettings(), new TextActionSettings(), null, new ClientSettings(), new TextActionSettings());
    final ConflictSolverDialog[] dialog = new ConflictSolverDialog[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        WindowManager windows = new WindowManager(new WindowLifecycle() {
          public JMenuBar createMenuBar(JFrame frame) {
            return null;
          }

          public void onAllWindowsClosed() {
          }
        }, false);
        // Closing the window ends a test, not the test run.
        windows.setQuitOnEmpty(false);
        dialog[0] = ConflictSolverWindow.create("a.txt", context, new ListenerRegistry() {
          public void addListener(ChangeListener2 listener) {
          }

          public void removeListener(ChangeListener2 listener) {
          }
        }, SizedFrame.createFactory(windows), new ActionContext2() {
          // Tasks run on a new thread, not on the event thread, so the merge does not block
          // invokeAndWait.
          public void execute(Runnable task) {
            new Thread(task).start();
          }

          public Action2 createAction(ValueSource dialogParent) {
            return null;
          }
        });
      }
    });
    assertTrue(dialog[0].isOpen());
    // This only starts the merge, so callers have to wait for blocks before they use them.
    dialog[0].runConflictSolver(files, null);
    return dialog[0];
  }

  /** Waits for the merge to mark the line of the merged text as part of a conflicting block. */
  private static ParentNode waitForBlock(final MergeView view, final int lineIndex) throws Exception {
    final Object[] block = new Object[1];
    // Polls up to 100 times, 100 ms apart (about 10 seconds), reading the line on the event
    // thread. When that runs out it returns whatever it read last, which may be null or a block
    // that is not conflicted.
    for (int i = 0; i < 100 && !(block[0] instanceof ParentNode && ((ParentNode)block[0]).getStatus() == NodeStatus.CONFLICTED); i++) {
      Thread.sleep(100);
      SwingUtilities.invokeAndWait(new Runnable() {
        public void run() {
          LineElement line = view.getRightPane().getEditorDocument().getLineTree().getLine(lineIndex);
          // getLine gives null while the document is still shorter than lineIndex.
          block[0] = line != null ? line.getAttribute() : null;
        }
      });
    }
    return (ParentNode)block[0];
  }

  private static File write(File dir, String name, String text) throws IOException {
    File file = new File(dir, name);
    // FileWriter uses the platform encoding while the codec reads UTF-8; the texts here are ASCII,
    // so both agree.
    FileWriter writer = new FileWriter(file);
    try {
      writer.write(text);
    } finally {
      writer.close();
    }
    return file;
  }
}
