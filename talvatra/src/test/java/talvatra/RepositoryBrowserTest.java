/*
 * Drives the repository browser against a local file-based repository whose import holds trunk
 * with one file, a src subdirectory with another, and an empty tags directory. Jobs the browser
 * submits through its ClientOperations are stored in the jobs list instead of being run. A test
 * can therefore see whether a selection queued a scan, and then run that scan itself with run().
 * Assertions on the browser's nodes and selection are made inside onEdt, while run() carries out
 * each job on the test thread between disabling and re-enabling the browser's selection.
 */
package talvatra;

import static talvatra.TestRepository.write;
import static talvatra.TestRepository.delete;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;

/**
 * Repository > Browse: the browser scans the repository directory by directory, shows the
 * directories in its tree and the files of the selected one in its table, and a rescan follows
 * the repository's changes.
 */
public class RepositoryBrowserTest {
  private File dir;
  private SVNURL url;
  private ContextFactory clients;
  private RepositoryBrowser browser;
  /**
   * Raw list of the Callback handlers the browser passes to setHandler; a handler left here means
   * the browser queued a scan that no test has run yet.
   */
  private final List jobs = new ArrayList();

  @Before
  public void setUp() throws Exception {
    // Registers SVNKit's file protocol repository factory, which has to be done before the local
    // repository is created or accessed.
    FSRepositoryFactory.setup();
    dir = Files.createTempDirectory("repobrowser").toFile();
    url = SVNRepositoryFactory.createLocalRepository(new File(dir, "repo"), true, false);
    File imported = new File(dir, "import");
    assertTrue(new File(imported, "trunk/src").mkdirs());
    assertTrue(new File(imported, "tags").mkdirs());
    write(new File(imported, "trunk/src/a.txt"), "a\n");
    write(new File(imported, "trunk/b.txt"), "b\n");
    SVNClientManager setup = SVNClientManager.newInstance();
    // The single import commit creates revision 1 with the whole tree, which is why the file in
    // src later reports revision 1.
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    clients = ContextFactory.create(options, authentication, null, new NoOpLocationListener());
    onEdt(new Runnable() {
      public void run() {
        // The browser is built on the event thread; its ClientOperations stub stores handlers
        // instead of running them.
        browser = new RepositoryBrowser(new ClientOperations() {
          public void setHandler(Callback handler) {
            jobs.add(handler);
          }
        }, new ClientContext() {
          public ClientProvider getClientProvider() {
            return clients;
          }
        }, null, new Formats(), true, new Window(), null, new Licence());
        // Starting at the repository root node gives the first scan a node to fill.
        browser.setSelectedItem(RepositoryRootNode.create(RepositoryLocation.of(url), browser));
      }
    });
  }

  @After
  public void tearDown() {
    delete(dir);
  }

  @Test
  public void scansDownToADirectoryAndListsItsFiles() throws Exception {
    // Scans from the root down to trunk/src and selects a.txt there; run finishes the job before
    // returning, so the checks below see the finished tree.
    run(browser.createUpdateTask(RepositoryPath.of("trunk/src"), Collections.singletonList(RepositoryPath.of("trunk/src/a.txt")), null, null));

    onEdt(new Runnable() {
      public void run() {
        ContainerNode src = browser.getSelectedNode();
        assertEquals("src", src.getName());
        assertEquals("trunk/src", browser.getSelectedPath().getRelativePath());
        assertEquals("[a.txt]", names(browser.getSelection().getSelectedEntries()));
        assertEquals("[tags, trunk]", names(browser.getSelectedItem().getChildNodes()));
        // src's parent is trunk, whose only file is b.txt, so the directories passed on the way
        // down are filled in too, not just the target.
        assertEquals("[b.txt]", names(src.getParentNode().getLeaves()));
        assertEquals(1, ((RevisionNode) src.getLeaves().get(0)).getRevision());
        // tags was never entered: it is left unscanned until it is selected or expanded
        assertFalse(((ContainerNode) browser.getSelectedItem().getChildNodes().get(0)).isSorted());
      }
    });
    // The update task queued no further job for the directories it passed.
    assertTrue(jobs.isEmpty());
  }

  @Test
  public void selectingAnUnscannedDirectoryScansItAndARescanFollowsTheRepository() throws Exception {
    // A root scan with nothing to select; afterwards trunk is known as a child of the root but its
    // own contents are not scanned yet.
    run(browser.createUpdateTask(PathNode.ROOT, Collections.EMPTY_LIST, null, null));
    onEdt(new Runnable() {
      public void run() {
        // The test takes the root's second child to be trunk.
        ContainerNode trunk = (ContainerNode) browser.getSelectedItem().getChildNodes().get(1);
        javax.swing.tree.TreePath path = Trees.findTreeNode(views(), trunk).getPath();
        // Selecting through the tree view, not through the browser's own methods, is what makes
        // the browser queue a scan of the unscanned directory, which the job count then checks.
        views().setSelectionPath(path);
      }
    });
    assertEquals(1, jobs.size());
    // Runs the queued scan now, so trunk's contents are loaded before the repository changes.
    run((Callback) jobs.remove(0));

    SVNClientManager client = SVNClientManager.newInstance();
    // Two commits made outside the browser remove trunk's only file and add a directory, so a
    // rescan has to drop b.txt and show doc beside src.
    client.getCommitClient().doDelete(new SVNURL[] {url.appendPath("trunk/b.txt", false)}, "gone");
    client.getCommitClient().doMkDir(new SVNURL[] {url.appendPath("trunk/doc", false)}, "new");
    client.dispose();
    // as the browser's model does before it scans again
    browser.getSelectedItem().setHeadRevision(null);
    // createScanTask rescans what is shown; afterwards trunk must still be the selected node.
    run(browser.createScanTask());

    onEdt(new Runnable() {
      public void run() {
        ContainerNode trunk = browser.getSelectedNode();
        assertEquals("trunk", trunk.getName());
        assertEquals("[doc, src]", names(trunk.getChildNodes()));
        assertEquals("[]", names(trunk.getLeaves()));
        assertNull("HEAD stays shown", browser.getSelectedItem().getHeadRevision());
        // The selection survives the rescan as the same node object, not as a new node with the
        // same name.
        assertSame(trunk, browser.getSelection().getSingleNode());
      }
    });
  }

  /**
   * Finds the tree through the panel layout: component 1 is a split pane whose left side is a
   * scroll pane around the BrowserTree. Any change to that layout breaks this chain of casts.
   */
  private BrowserTree views() {
    return (BrowserTree) ((javax.swing.JScrollPane) ((javax.swing.JSplitPane) browser.getPanel().getComponent(1)).getLeftComponent()).getViewport().getView();
  }

  /**
   * Runs the job as the browser's model does: the browser takes no input meanwhile.
   */
  private void run(final Callback job) throws Exception {
    onEdt(new Runnable() {
      public void run() {
        browser.setSelectionEnabled(false);
      }
    });
    // The job runs on the test thread and blocks until it is done, with a progress sink that
    // ignores fraction and text and a cancel flag that never reports cancellation.
    job.handleResult(new ExecutionSettings() {
      public void setFraction(double fraction) {
      }

      public void setText(String text) {
      }
    }, new CancelFlag2() {
      public boolean isCancelled() {
        return false;
      }
    });
    onEdt(new Runnable() {
      public void run() {
        browser.setSelectionEnabled(true);
      }
    });
  }

  /**
   * Collects each node's name, sorts the names and prints them in List.toString form, for example
   * [tags, trunk]; an element that is not a NamedNode throws ClassCastException.
   */
  private static String names(List nodes) {
    List names = new ArrayList();
    for (Iterator i = nodes.iterator(); i.hasNext();) {
      names.add(((NamedNode) i.next()).getName());
    }
    Collections.sort(names);
    return names.toString();
  }

  private static void onEdt(Runnable runnable) throws Exception {
    SwingUtilities.invokeAndWait(runnable);
  }

  /**
   * Fixed patterns; each getter returns a new SimpleDateFormat, which matters because that class
   * is not thread-safe.
   */
  private static final class Formats implements DateFormatProvider {
    public DateFormat getDateTimeFormat() {
      return new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    public DateFormat getTimeFormat() {
      return new SimpleDateFormat("HH:mm");
    }

    public DateFormat getDateFormat() {
      return new SimpleDateFormat("yyyy-MM-dd");
    }

    public String getDateTimePattern() {
      return "yyyy-MM-dd HH:mm";
    }
  }

  /**
   * Stub whose indexOf answers 0 for every dialog and whose refresh does nothing.
   */
  private static final class Window implements ValueSource {
    public int indexOf(AbstractDialog2 d) {
      return 0;
    }

    public void refresh() {
    }
  }

  private static final class Licence implements Validatable {
    public boolean isValid() {
      return false;
    }
  }
}
