/*
 * Checks the changes preview by building a CompareEditorPanel on the event thread and running a
 * PreviewPacketTask whose packet compares two temporary files, then reading line counts, caret
 * lines and changed-line paints from the panel's two editors. A stub PacketConsumer accepts
 * nothing and never cancels. One test builds a DiffPair directly with UTF-8 codecs to check that
 * each side keeps its own line separator.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The changes preview: a packet's two sides are loaded, compared and shown with their changed
 * blocks marked; next/previous change step through the blocks; ignoring whitespace hides changes
 * of whitespace only.
 */
public class ComparePreviewTest {
  @Test
  public void previewShowsAndStepsThroughChanges() throws Exception {
    final CompareEditorPanel panel = load("a\nb\nc\nd\n", "a\nB\nc\nd\ne\n", new CompareEditorSettings());
    final TextEditor left = editor(panel, 0);
    final TextEditor right = editor(panel, 1);
    // True once the texts were compared and shown; binary content below gives false.
    assertTrue(panel.isCustomState());
    assertEquals(4, left.getEditorDocument().getLineTree().getLineCount());
    assertEquals(5, right.getEditorDocument().getLineTree().getLineCount());
    // Loaded as a 'next' packet: its first change is shown.
    assertEquals(1, caretLine(left));
    assertNotNull(paint(left, 1));
    assertNull(paint(left, 0));
    assertNotNull(paint(right, 4));

    assertTrue(panel.getLayoutContext().hasNext());
    assertEquals(4, caretLine(right));
    assertFalse(panel.getLayoutContext().hasNext());
    assertTrue(panel.getLayoutContext().hasPrevious());
    assertEquals(1, caretLine(right));
    assertFalse(panel.getLayoutContext().hasPrevious());
  }

  @Test
  public void ignoredWhitespaceIsNoChange() throws Exception {
    final CompareEditorSettings settings = new CompareEditorSettings();
    // "a b" and "ab" differ only by a blank, so with the flag set no block is marked and there is
    // no next change.
    settings.getIgnoreWhitespacesFlag().setValue(true);
    final CompareEditorPanel panel = load("a b\nc\n", "ab\nc\n", settings);
    assertTrue(panel.isCustomState());
    assertFalse(panel.getLayoutContext().hasNext());
    assertNull(paint(editor(panel, 0), 0));
  }

  @Test
  public void binaryContentIsReportedNotCompared() throws Exception {
    // A NUL byte on the left makes the panel report the content instead of comparing it.
    assertFalse(load("a\0b", "a", new CompareEditorSettings()).isCustomState());
  }

  @Test
  public void pairKeepsEachSidesLineSeparator() throws Exception {
    final File dir = Files.createTempDirectory("comparepair").toFile();
    final TextCodec codec = Codecs.create(new EncodedReaderFactory(new EncodingSpec("UTF-8", null)),
        new EncodedWriterFactory(new EncodingSpec("UTF-8", null)), CopyOptions.LF, false);
    // Left uses CRLF and right LF; the pair keeps each side's separator while both contents
    // compare equal, yet the pair is not identical.
    final DiffPair pair = DiffPair.create(codec, codec, new FileContent(write(new File(dir, "a"), "x\r\ny\r\n")),
        new FileContent(write(new File(dir, "b"), "x\ny\n")), (CancelFlag2)null);
    assertEquals(CopyOptions.CRLF, pair.getLeftData().getCopyOptions());
    assertEquals(CopyOptions.LF, pair.getRightData().getCopyOptions());
    assertEquals(pair.getLeftContent(), pair.getRightContent());
    assertFalse(pair.isIdentical());
  }

  private static CompareEditorPanel load(String leftText, String rightText, final CompareEditorSettings settings) throws Exception {
    final File dir = Files.createTempDirectory("comparepreview").toFile();
    final File leftFile = write(new File(dir, "left.txt"), leftText);
    final File rightFile = write(new File(dir, "right.txt"), rightText);
    final CompareEditorPanel[] created = new CompareEditorPanel[1];
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // Swing components are created on the event thread; the array carries the panel out of the
        // Runnable.
        created[0] = new CompareEditorPanel(settings, new GlobalTextSettings());
      }
    });
    final CompareEditorPanel panel = created[0];
    final ContentProvider packet = new ContentProvider() {
      public RepositoryPath getContentModel() {
        return null;
      }

      public DiffPair loadContent(CancelFlag2 cancelFlag) throws IOException {
        // Null codecs are passed, and the task's cancel flag is handed through.
        return DiffPair.create(null, null, new FileContent(leftFile), new FileContent(rightFile), cancelFlag);
      }
    };
    final PacketConsumer handler = new PacketConsumer() {
      public void accept(RepositoryPath path) {
      }

      public boolean isCancelled() {
        return false;
      }
    };
    // Boolean.TRUE is the 'next' direction that shows the first change on loading.
    new PreviewPacketTask(packet, panel, settings, handler, Boolean.TRUE, null).execute();
    // The result reaches the panel through two hops on the event thread.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
      }
    });
    return panel;
  }

  private static File write(File file, String text) throws IOException {
    Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    return file;
  }

  private static TextEditor editor(CompareEditorPanel panel, int index) {
    // Returns the index-th watched component; fewer components than index + 1 throws
    // NoSuchElementException.
    final Iterator editors = panel.getWatchedComponents().iterator();
    TextEditor editor = (TextEditor)editors.next();
    for (int i = 0; i < index; i++) {
      editor = (TextEditor)editors.next();
    }
    return editor;
  }

  private static int caretLine(TextEditor editor) {
    // The y of the caret point is the caret's line number.
    return editor.getCaretPoint().y;
  }

  private static SyntaxSpan paint(TextEditor editor, int line) {
    final EditorDocument document = editor.getEditorDocument();
    // Null when the line carries no paint, that is when it is not part of a changed block.
    return document.getStyles().getSyntaxModel().getPaint(document.getLineTree().getLine(line));
  }
}
