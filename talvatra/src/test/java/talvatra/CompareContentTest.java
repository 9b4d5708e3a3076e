/*
 * Tests the text handling behind the compare and conflict windows and several Query > Compare
 * commands. The codec test reads the encoding and line separator from svn:mime-type and
 * svn:eol-style, falling back to the project's encoding. The binary test, the diff test and the
 * path field test need no repository. The three window tests start the program on a TestRepository
 * checkout and drive its menus and dialogs through the event thread. They find windows with
 * TestRepository.waitForWindow and components with collect. tearDown disposes the client only when
 * a test made one, then deletes the temporary folder.
 */
package talvatra;

import static talvatra.TestRepository.delete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.junit.Assume.assumeTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The rules the compare and conflict solver windows read and write text by: the encoding and line
 * separator a file's properties ask for, binary files, and the changed line blocks.
 */
public class CompareContentTest {
  private File dir;
  private ClientFactory client;

  @Before
  public void setUp() throws IOException {
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("comparecontent").toFile();
  }

  @After
  public void tearDown() {
    // Only the codec test sets client; in the other tests it stays null.
    if (client != null) {
      client.dispose();
    }
    delete(dir);
  }

  @Test
  public void decodesWithTheCharsetAndEolStyleOfTheFilesProperties() throws SVNException, IOException {
    SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    ClientProvider provider = ContextFactory.create(options, authentication, null, new NoOpLocationListener());
    client = provider.getClientFactory();
    File wc = new File(dir, "wc");
    // Checks out the empty repository at HEAD so that files can be added to it.
    client.createUpdateClient(null).doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    RepoPath root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
    RepoPath latin = RepoPath.child(root, "latin.txt");
    RepoPath plain = RepoPath.child(root, "plain.txt");
    // latin.txt is written in ISO-8859-1 with CRLF and plain.txt in UTF-8 with LF; the codecs
    // below must decode exactly these bytes.
    write(latin.getFile(), "Gr\u00fc\u00dfe\r\n".getBytes("ISO-8859-1"));
    write(plain.getFile(), "x\n".getBytes("UTF-8"));
    // Both files are only scheduled for addition and nothing is committed, so their properties
    // exist only in the working copy.
    client.createWCClient(null).doAdd(latin.getFile(), false, false, false, SVNDepth.EMPTY, false, false);
    client.createWCClient(null).doAdd(plain.getFile(), false, false, false, SVNDepth.EMPTY, false, false);
    // The mime type carries a charset parameter, which the codec below takes as its encoding.
    client.createWCClient(null).doSetProperty(latin.getFile(), "svn:mime-type",
        SVNPropertyValue.create("text/plain; charset=ISO-8859-1"), false, SVNDepth.EMPTY, null, null);
    client.createWCClient(null).doSetProperty(latin.getFile(), "svn:eol-style", SVNPropertyValue.create("CRLF"),
        false, SVNDepth.EMPTY, null, null);

    EncodingProperty projectEncoding = new EncodingProperty();
    // The project's encoding, used only for a file whose properties name none.
    projectEncoding.setEncoding("UTF-8");
    // As the conflict solver builds the codec of the merged file.
    EncodingCodec codec = projectEncoding.createCodec(PropertyWriter.create(latin, provider));
    // The charset from svn:mime-type wins over the project's UTF-8, and CRLF comes from
    // svn:eol-style.
    assertEquals("ISO-8859-1", codec.getEncoding());
    assertSame(CopyOptions.CRLF, codec.getCopyOptions());
    BufferedReader reader = new BufferedReader(codec.read(new FileInputStream(latin.getFile())));
    try {
      // readLine drops the CRLF, so the line read is the written text alone; decoding with another
      // charset would not give that string back.
      assertEquals("Gr\u00fc\u00dfe", reader.readLine());
    } finally {
      reader.close();
    }

    // Without properties the project's encoding is used, and no line separator is asked for.
    EncodingCodec plainCodec = projectEncoding.createCodec(PropertyWriter.findContent(plain, provider));
    assertEquals("UTF-8", plainCodec.getEncoding());
    assertNull(plainCodec.getLineEnding());
    // A file that does not exist gives null instead of content.
    assertNull(PropertyWriter.findContent(RepoPath.child(root, "missing.txt"), provider));
  }

  /**
   * Query > Compare 2 Files on two working-copy files: the compare window saves one side, the
   * second file, which alone is editable; File > Save writes it, File > Export as HTML is offered.
   */
  @Test(timeout = 120000)
  public void comparesTwoFilesAndSavesTheSecond() throws Exception {
    TestRepository repository = new TestRepository("comparefiles");
    try {
      // Two files that differ in their second line; getFile on the returned root gives the working
      // copy folder.
      final File wc = repository.checkout("a.txt", "one\ntwo\n", "b.txt", "one\n2\n").getFile();
      final ProjectWindow window = repository.startProgram();
      try {
        final JTable table = window.getTableModel().getTable();
        SwingUtilities.invokeAndWait(() -> {
          // Selects the first two rows and focuses the table so that the menu command works on
          // that selection.
          table.setRowSelectionInterval(0, 1);
          table.requestFocusInWindow();
        });
        final JMenuItem[] compare = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> compare[0] = TestRepository.menuItem(window.getJMenuBar(), "Query", "Compare 2 Files"));
        // The click runs on the event thread; the compare window is then awaited by its title from
        // the test thread.
        SwingUtilities.invokeAndWait(() -> compare[0].doClick());
        final JFrame frame = (JFrame) TestRepository.waitForWindow("File/Revision Compare");
        final List editors = new ArrayList();
        final JMenuItem[] save = new JMenuItem[2];
        // The writers are handed to the window on the event thread after the diff is shown.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
          collect(frame, TextEditor.class, editors);
          save[0] = TestRepository.menuItem(frame.getJMenuBar(), "File", "Save");
          save[1] = TestRepository.menuItem(frame.getJMenuBar(), "File", "Export as HTML...");
        });
        assertTrue(save[1].isEnabled());
        // Two editors are showing: the first file's, which is read-only, and the second file's,
        // which is editable.
        assertEquals(2, editors.size());
        assertFalse(((TextEditor) editors.get(0)).isEditable());
        assertTrue(((TextEditor) editors.get(1)).isEditable());
        SwingUtilities.invokeAndWait(() -> {
          // Inserts into the second editor and clicks Save in the same event-thread task, so the
          // save sees the edit.
          try {
            ((TextEditor) editors.get(1)).getDocument().insertString(0, "zero\n", null);
          } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
          }
          save[0].doClick();
        });
        // On disk b.txt now holds the inserted line followed by its original text, read as UTF-8.
        assertEquals("zero\none\n2\n", new String(Files.readAllBytes(new File(wc, "b.txt").toPath()), "UTF-8"));
      } finally {
        // Closes the program window even when an assertion fails; dispose then removes the
        // repository.
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Query > Compare 2 URLs with the working copy's directory selected: the choosers start at its
   * location under its repository profile, and OK compares the two files typed in.
   */
  @Test(timeout = 120000)
  public void comparesTwoUrlsFromTheSelectedDirectory() throws Exception {
    TestRepository repository = new TestRepository("compareurls");
    try {
      repository.checkout("a.txt", "one\ntwo\n", "b.txt", "one\n2\n");
      // The test is skipped rather than failed when serve returns false.
      assumeTrue(repository.serve());
      final ProjectWindow window = repository.startProgram();
      try {
        // As the first authentication against the repository makes its profile (svn:// only).
        new RepositoryProfileManager(window.getApplication().getProfileList()).findProfile(RepositoryLocation.of(repository.url));
        // The dialog is modal: the click returns once it closes.
        SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Query", "Compare 2 URLs...").doClick(0));
        // Found from the test thread, which the modal dialog does not block.
        final java.awt.Window dialog = TestRepository.waitForWindow("Compare 2 URLs");
        final List fields = new ArrayList();
        SwingUtilities.invokeAndWait(() -> collect(dialog, javax.swing.JTextField.class, fields));
        // The first field starts at "/", the path of the selected working copy root.
        assertEquals("/", ((javax.swing.JTextField) fields.get(0)).getText());
        SwingUtilities.invokeAndWait(() -> {
          ((javax.swing.JTextField) fields.get(0)).setText("/a.txt");
          ((javax.swing.JTextField) fields.get(1)).setText("/b.txt");
        });
        final List buttons = new ArrayList();
        SwingUtilities.invokeAndWait(() -> collect(dialog, javax.swing.JButton.class, buttons));
        // Every button labelled OK is clicked through invokeLater, so that a modal result does not
        // block this thread.
        for (Object button : buttons) {
          if ("OK".equals(((javax.swing.JButton) button).getText())) {
            SwingUtilities.invokeLater(() -> ((javax.swing.JButton) button).doClick(0));
          }
        }
        // A showing window titled b.txt means the comparison was opened.
        assertTrue(TestRepository.waitForWindow("b.txt").isShowing());
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Query > Compare with Revision on a file of a checkout whose server never asked for
   * credentials: the With box shows the file under its repository's profile, and OK compares it.
   */
  @Test(timeout = 120000)
  public void comparesAFileWithARevisionOfAnAnonymousRepository() throws Exception {
    TestRepository repository = new TestRepository("comparerevision");
    try {
      final File wc = repository.checkout("a.txt", "one\n").getFile();
      assumeTrue(repository.serve());
      // Changed locally after the checkout, so the working file differs from its repository
      // revision.
      Files.write(new File(wc, "a.txt").toPath(), "one\ntwo\n".getBytes("UTF-8"));
      final ProjectWindow window = repository.startProgram();
      try {
        final JTable table = window.getTableModel().getTable();
        SwingUtilities.invokeAndWait(() -> {
          table.setRowSelectionInterval(0, 0);
          table.requestFocusInWindow();
        });
        SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Query", "Compare with Revision...").doClick(0));
        final java.awt.Window dialog = TestRepository.waitForWindow("Compare with Revision");
        final List fields = new ArrayList();
        final List buttons = new ArrayList();
        SwingUtilities.invokeAndWait(() -> {
          collect(dialog, javax.swing.JTextField.class, fields);
          collect(dialog, javax.swing.JButton.class, buttons);
        });
        assertEquals("/a.txt", ((javax.swing.JTextField) fields.get(0)).getText());
        // Snapshot of the windows already open, so that the compare frame can be recognised as a
        // new showing JFrame.
        final List before = java.util.Arrays.asList(java.awt.Window.getWindows());
        for (Object button : buttons) {
          if ("OK".equals(((javax.swing.JButton) button).getText())) {
            // OK must already be enabled with the path filled in.
            assertTrue(((javax.swing.JButton) button).isEnabled());
            SwingUtilities.invokeLater(() -> ((javax.swing.JButton) button).doClick(0));
          }
        }
        JFrame compare = null;
        // Checks every 200 ms until a new showing frame appears; the test's timeout ends the wait
        // if none appears.
        while (compare == null) {
          Thread.sleep(200);
          for (java.awt.Window open : java.awt.Window.getWindows()) {
            if (open instanceof JFrame && open.isShowing() && !before.contains(open)) {
              compare = (JFrame) open;
            }
          }
        }
        assertTrue(compare.getTitle(), compare.getTitle().contains("a.txt"));
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Query > Compare with Revision and Compare 2 URLs: the path field shows the chosen location
   * below its base (the profile's URL) and gives that location back on OK.
   */
  @Test
  public void aPathFieldGivesBackTheLocationItShows() throws Exception {
    // The field is based at the server URL set below and is then given a file under it.
    final RepositoryLocation file = RepositoryLocation.parse("svn://h:3690/trunk/a.txt");
    final Object[] shown = new Object[2];
    SwingUtilities.invokeAndWait(() -> {
      // Built on the event thread, since the field is made of Swing components.
      RepositoryTree field = RepositoryTree.createFromTree("Path", null, new ChangeSetListModel(""), null, true);
      try {
        field.setLocation(RepositoryLocation.parse("svn://h:3690"));
        field.updateLocation(file);
        // The path string is the location relative to the base, and getLocation(false) returns the
        // same location that updateLocation was given.
        shown[0] = field.getPathString();
        shown[1] = field.getLocation(false).getLocation();
      } catch (SVNException | ValidationException2 e) {
        throw new IllegalStateException(e);
      }
    });
    assertEquals("/trunk/a.txt", shown[0]);
    assertEquals(file, shown[1]);
  }

  /**
   * Adds each showing component of the given type, depth-first in child order, which the index
   * lookups such as fields.get(0) rely on; a match is not searched further, so a match nested
   * inside another match is skipped.
   */
  private static void collect(java.awt.Container container, Class type, List found) {
    for (java.awt.Component child : container.getComponents()) {
      if (type.isInstance(child) && child.isShowing()) {
        found.add(child);
      } else if (child instanceof java.awt.Container) {
        collect((java.awt.Container) child, type, found);
      }
    }
  }

  @Test
  public void rejectsBinaryFilesAsText() throws IOException {
    File text = new File(dir, "a.txt");
    File binary = new File(dir, "b.bin");
    write(text, "line\n".getBytes("UTF-8"));
    // The zero byte in the middle of the file makes it count as binary.
    write(binary, new byte[] {'a', 0, 'b'});
    ReaderFactory decoder = new EncodedReaderFactory(new EncodingSpec("UTF-8", null));
    // Returns normally for the text file; for the binary file it throws BinaryFileException, which
    // names that file.
    TextFileChecker.checkTextFile(text, decoder);
    try {
      TextFileChecker.checkTextFile(binary, decoder);
      fail();
    } catch (BinaryFileException e) {
      assertEquals(binary, e.getFile());
    }
  }

  @Test
  public void findsTheChangedAndTheAddedLines() throws DiffException {
    DiffEngine engine = new DiffEngine();
    DiffContext context = new DiffContext();
    // The second side replaces "b" with "x" and appends "e".
    engine.diff(new String[] {"a", "b", "c", "d"}, new String[] {"a", "x", "c", "d", "e"}, context);
    DiffPathFinder finder = new DiffPathFinder(new DiffMatrix(engine, context), new DiffPolicy(true), context);
    assertEquals("[1+1 <> 1+1, 4+0 <> 4+1]", new DiffWalker(finder, finder).walk().toString());
    try {
      // A DiffMatrix over a context the engine has never filled throws DiffException.
      new DiffMatrix(engine, new DiffContext());
      fail();
    } catch (DiffException expected) {
    }
  }

  /**
   * Writes the bytes and closes the stream even when the write fails; an existing file is
   * overwritten.
   */
  private static void write(File file, byte[] bytes) throws IOException {
    FileOutputStream out = new FileOutputStream(file);
    try {
      out.write(bytes);
    } finally {
      out.close();
    }
  }
}
