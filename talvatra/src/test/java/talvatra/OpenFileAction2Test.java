/*
 * Builds a local file-based repository in which a.txt reads "one" at revision 1 and "two" at
 * revision 2. OpenFileAction2 is then run twice through a client provider without authentication:
 * once for revision 1 and once with no revision. Each run registers a *.txt file type whose
 * starter runs cp on the fetched file with a target path, so the text the action fetched can be
 * read back from that target. Tasks run on plain new threads, and any attempt to show a dialog
 * fails the test.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * The log's Show Details: the entry's file is opened at its revision with the program its file
 * type names (here cp, which copies what it is given).
 */
public class OpenFileAction2Test {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Each task starts on a new thread, so runTask can return before the file is fetched; open polls
   * for the copy because of this.
   */
  private static final ActionContext2 THREADS = new ActionContext2() {
    public void execute(Runnable task) {
      new Thread(task).start();
    }

    public Action2 createAction(ValueSource dialogParent) {
      return null;
    }
  };

  /**
   * indexOf throws, so any dialog the action tries to show fails the test.
   */
  private static final ValueSource NO_DIALOGS = new ValueSource() {
    public int indexOf(AbstractDialog2 d) {
      throw new AssertionError("no dialog expected");
    }

    public void refresh() {
    }
  };

  @Test
  public void theFileIsOpenedAsItWasInTheRevisionOrTheLatestOne() throws Exception {
    FSRepositoryFactory.setup();
    SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("repo"), true, false);
    File imported = tmp.newFolder("import");
    Files.write(new File(imported, "a.txt").toPath(), "one\n".getBytes(StandardCharsets.UTF_8));
    SVNClientManager setup = SVNClientManager.newInstance();
    // The import makes revision 1, in which a.txt reads "one".
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    File wc = tmp.newFolder("wc");
    setup.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    Files.write(new File(wc, "a.txt").toPath(), "two\n".getBytes(StandardCharsets.UTF_8));
    // The commit makes revision 2, in which a.txt reads "two".
    setup.getCommitClient().doCommit(new File[] {wc}, false, "change", null, null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    ClientProvider clients = ContextFactory.create(options, authentication, null, new NoOpLocationListener());
    RepositoryLocation file = RepositoryLocation.of(url).child("a.txt");

    // Revision 1 must give the old text; a null revision must give the latest one, "two".
    assertEquals("one\n", open(file, Long.valueOf(1), clients, new File(tmp.getRoot(), "r1.txt")));
    assertEquals("two\n", open(file, null, clients, new File(tmp.getRoot(), "head.txt")));
  }

  private static String open(RepositoryLocation file, Long revision, ClientProvider clients, File copy) throws Exception {
    EditorSettings editors = EditorSettings.create();
    FileType type = new FileType();
    type.setFilePattern("*.txt");
    type.getFileStarter().setCommand("cp");
    // The file path variable comes first and the copy's path second, so cp copies the fetched file
    // to copy.
    type.getFileStarter().setParameters(FileType.filePathVariable.getVariable() + " " + copy.getAbsolutePath());
    editors.getEditors().getTypes().add(type);

    new OpenFileAction2(file, revision, clients, NO_DIALOGS, null, editors, THREADS).runTask(null, null);

    // the program runs on its own, with the file written under its own name
    for (int i = 0; i < 100 && !copy.exists(); i++) {
      Thread.sleep(100);
    }
    // The loop above waits at most 100 × 100 ms, 10 seconds, before this check fails.
    assertTrue(copy.exists());
    // The file can exist before cp has finished writing it, so the test waits a little longer
    // before reading it.
    Thread.sleep(200);
    return new String(Files.readAllBytes(copy.toPath()), StandardCharsets.UTF_8);
  }
}
