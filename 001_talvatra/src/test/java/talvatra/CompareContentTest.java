package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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
    client.createUpdateClient(null).doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    RepoPath root = new RepoPath(RepositoryPath.ROOT, new PathUtils(wc, null));
    RepoPath latin = RepoPath.child(root, "latin.txt");
    RepoPath plain = RepoPath.child(root, "plain.txt");
    write(latin.getFile(), "Gr\u00fc\u00dfe\r\n".getBytes("ISO-8859-1"));
    write(plain.getFile(), "x\n".getBytes("UTF-8"));
    client.createWCClient(null).doAdd(latin.getFile(), false, false, false, SVNDepth.EMPTY, false, false);
    client.createWCClient(null).doAdd(plain.getFile(), false, false, false, SVNDepth.EMPTY, false, false);
    client.createWCClient(null).doSetProperty(latin.getFile(), "svn:mime-type",
        SVNPropertyValue.create("text/plain; charset=ISO-8859-1"), false, SVNDepth.EMPTY, null, null);
    client.createWCClient(null).doSetProperty(latin.getFile(), "svn:eol-style", SVNPropertyValue.create("CRLF"),
        false, SVNDepth.EMPTY, null, null);

    EncodingProperty projectEncoding = new EncodingProperty();
    projectEncoding.setEncoding("UTF-8");
    // As the conflict solver builds the codec of the merged file.
    EncodingCodec codec = projectEncoding.createCodec(PropertyWriter.create(latin, provider));
    assertEquals("ISO-8859-1", codec.getEncoding());
    assertSame(CopyOptions.CRLF, codec.getCopyOptions());
    BufferedReader reader = new BufferedReader(codec.read(new FileInputStream(latin.getFile())));
    try {
      assertEquals("Gr\u00fc\u00dfe", reader.readLine());
    } finally {
      reader.close();
    }

    // Without properties the project's encoding is used, and no line separator is asked for.
    EncodingCodec plainCodec = projectEncoding.createCodec(PropertyWriter.findContent(plain, provider));
    assertEquals("UTF-8", plainCodec.getEncoding());
    assertNull(plainCodec.getFallbackEncoding());
    assertNull(PropertyWriter.findContent(RepoPath.child(root, "missing.txt"), provider));
  }

  /**
   * Query > Compare 2 Files on two working-copy files: the compare window saves one side, the
   * second file, which alone is editable; File > Save writes it.
   */
  @Test(timeout = 120000)
  public void comparesTwoFilesAndSavesTheSecond() throws Exception {
    TestRepository repository = new TestRepository("comparefiles");
    try {
      final File wc = repository.checkout("a.txt", "one\ntwo\n", "b.txt", "one\n2\n").getFile();
      final ProjectWindow window = repository.startProgram();
      try {
        final JTable table = window.getTableModel().getTable();
        SwingUtilities.invokeAndWait(() -> {
          table.setRowSelectionInterval(0, 1);
          table.requestFocusInWindow();
        });
        final JMenuItem[] compare = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> compare[0] = TestRepository.menuItem(window.getJMenuBar(), "Query", "Compare 2 Files"));
        SwingUtilities.invokeAndWait(() -> compare[0].doClick());
        final JFrame frame = (JFrame) TestRepository.waitForWindow("File/Revision Compare");
        final List editors = new ArrayList();
        final JMenuItem[] save = new JMenuItem[1];
        // The writers are handed to the window on the event thread after the diff is shown.
        SwingUtilities.invokeAndWait(() -> { });
        SwingUtilities.invokeAndWait(() -> {
          collectEditors(frame, editors);
          save[0] = TestRepository.menuItem(frame.getJMenuBar(), "File", "Save");
        });
        assertEquals(2, editors.size());
        assertFalse(((TextEditor) editors.get(0)).isEditable());
        assertTrue(((TextEditor) editors.get(1)).isEditable());
        SwingUtilities.invokeAndWait(() -> {
          try {
            ((TextEditor) editors.get(1)).getDocument().insertString(0, "zero\n", null);
          } catch (javax.swing.text.BadLocationException e) {
            throw new IllegalStateException(e);
          }
          save[0].doClick();
        });
        assertEquals("zero\none\n2\n", new String(Files.readAllBytes(new File(wc, "b.txt").toPath()), "UTF-8"));
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  private static void collectEditors(java.awt.Container container, List editors) {
    for (java.awt.Component child : container.getComponents()) {
      if (child instanceof TextEditor && child.isShowing()) {
        editors.add(child);
      } else if (child instanceof java.awt.Container) {
        collectEditors((java.awt.Container) child, editors);
      }
    }
  }

  @Test
  public void rejectsBinaryFilesAsText() throws IOException {
    File text = new File(dir, "a.txt");
    File binary = new File(dir, "b.bin");
    write(text, "line\n".getBytes("UTF-8"));
    write(binary, new byte[] {'a', 0, 'b'});
    ReaderFactory decoder = new EncodedReaderFactory(new EncodingSpec("UTF-8", null));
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
    engine.diff(new String[] {"a", "b", "c", "d"}, new String[] {"a", "x", "c", "d", "e"}, context);
    DiffPathFinder finder = new DiffPathFinder(new DiffMatrix(engine, context), new DiffPolicy(true), context);
    List blocks = new DiffWalker(finder, finder).walk();
    assertEquals("[1+1 <> 1+1, 4+0 <> 4+1]", blocks.toString());
    try {
      new DiffMatrix(engine, new DiffContext());
      fail();
    } catch (DiffException expected) {
    }
  }

  private static void write(File file, byte[] bytes) throws IOException {
    FileOutputStream out = new FileOutputStream(file);
    try {
      out.write(bytes);
    } finally {
      out.close();
    }
  }

  private static void delete(File file) {
    File[] children = file.listFiles();
    if (children != null) {
      for (int i = 0; i < children.length; i++) {
        delete(children[i]);
      }
    }
    file.delete();
  }
}
