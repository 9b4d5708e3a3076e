/*
 * Drives the log window's query code against a local repository that setUp builds. r1 imports
 * trunk/a.txt, r2 changes it, r3 copies trunk to branches/b, r4 changes the branch's copy, and r5
 * sets svn:mergeinfo on trunk to record r4. Most tests call the private log helper, which runs
 * LogTask.runLogQuery with the log cache disabled and collects every batch the listener receives.
 * Other tests feed those entries to LogRevisionTreeBuilder, RevisionLogFetcher, LogViewController
 * or FileRevisionPropertiesTask. One test starts the whole program through TestRepository and
 * reads the log window's table and info pane by polling on the Swing thread.
 */
package talvatra;

import static talvatra.TestRepository.write;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNPropertyValue;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Query > Log: the log window's query gives the revisions of the logged path, youngest first,
 * following a copy back to its source unless Stop on Copy is set, with the merged revisions when
 * asked; Show More adds the older ones, a selected revision shows its changed paths, and Load
 * Properties gives a selected revision the properties set up to it.
 */
public class LogTaskTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  /**
   * Shared client provider; each test takes factories from it and disposes what it takes.
   */
  private ClientProvider clients;
  /**
   * Context handed to runLogQuery, built with a null window and the NoSettings stub.
   */
  private LogActionContext context;
  private RepositoryLocation root;
  /**
   * Cache provider on a temporary folder; every query here runs with LogCacheMode.DISABLED.
   */
  private AuthProvider caches;

  @Before
  public void setUp() throws Exception {
    // r1 trunk/a.txt, r2 changes it, r3 copies trunk to branches/b, r4 changes the branch's copy,
    // r5 records the merge of r4 into trunk (its mergeinfo)
    FSRepositoryFactory.setup();
    SVNURL url = SVNRepositoryFactory.createLocalRepository(tmp.newFolder("repo"), true, false);
    File imported = tmp.newFolder("import");
    new File(imported, "trunk").mkdirs();
    new File(imported, "branches").mkdirs();
    write(new File(imported, "trunk/a.txt"), "one\n");
    SVNClientManager setup = SVNClientManager.newInstance();
    setup.getCommitClient().doImport(imported, url, "import", null, false, false, SVNDepth.INFINITY);
    File wc = tmp.newFolder("wc");
    setup.getUpdateClient().doCheckout(url, wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    write(new File(wc, "trunk/a.txt"), "two\n");
    setup.getCommitClient().doCommit(new File[] {wc}, false, "change", null, null, false, false, SVNDepth.INFINITY);
    setup.getCopyClient().doCopy(new SVNCopySource[] {new SVNCopySource(SVNRevision.HEAD, SVNRevision.HEAD, url.appendPath("trunk", false))},
        url.appendPath("branches/b", false), false, false, true, "branch", null);
    setup.getUpdateClient().doUpdate(wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
    write(new File(wc, "branches/b/a.txt"), "three\n");
    setup.getCommitClient().doCommit(new File[] {wc}, false, "change branch", null, null, false, false, SVNDepth.INFINITY);
    // Brings the working copy up to r4 before the property change on trunk.
    setup.getUpdateClient().doUpdate(wc, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
    // The mergeinfo "/branches/b:4" is set on trunk alone, at depth empty, so r5 changes only
    // trunk's properties, and a log that includes merged revisions reports r4 under r5.
    setup.getWCClient().doSetProperty(new File(wc, "trunk"), "svn:mergeinfo", SVNPropertyValue.create("/branches/b:4"), false,
        SVNDepth.EMPTY, null, null);
    setup.getCommitClient().doCommit(new File[] {wc}, false, "merge", null, null, false, false, SVNDepth.INFINITY);
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    clients = ContextFactory.create(options, authentication, null, new NoOpLocationListener());
    caches = new AuthProvider(tmp.newFolder("caches"));
    // The revision chooser gets a layout provider with no parent URLs and no layout store, a
    // client context that returns the shared provider, fixed date formats and the cache provider;
    // its other arguments are null.
    RevisionChooserContext chooser = new RevisionChooserContext(new LayoutProvider() {
      public RepositoryLocation getParentUrl(RepositoryLocation location) {
        return null;
      }

      public LayoutStore getLayoutStore() {
        return null;
      }
    }, new ClientContext() {
      public ClientProvider getClientProvider() {
        return clients;
      }
    }, () -> new DefaultFormatter(), new DateFormatSet(null, DateFormat.getDateInstance(), DateFormat.getDateTimeInstance(),
        DateFormat.getTimeInstance(), "yyyy-MM-dd"), caches, new ProjectFrameSettings(), null, null, null);
    context = LogActionContext.create((WindowContext) null, new NoSettings(), chooser, (FrameFactory) null,
        (ActionContext2) null, (ClientContextHolder) null, (EditorFactory) null);
    root = RepositoryLocation.of(url);
  }

  @Test
  public void theLogFollowsTheCopyUnlessStopOnCopy() throws Exception {
    RepositoryLocation file = root.child("branches").child("b").child("a.txt");
    ClientFactory factory = clients.getClientFactory();
    try {
      assertEquals("[4, 3, 2, 1]", revisions(log(file, false, false, factory)));
      assertEquals("[4, 3]", revisions(log(file, true, false, factory)));
    } finally {
      factory.dispose();
    }
  }

  @Test
  public void mergedRevisionsAreListedWhenAsked() throws Exception {
    ClientFactory factory = clients.getClientFactory();
    try {
      // the log closes the merged revisions of r5 with an entry of revision -1, which is no row
      assertEquals("[5, 4, 2, 1]", revisions(log(root.child("trunk"), false, true, factory)));
    } finally {
      factory.dispose();
    }
  }

  @Test
  public void showMoreAddsTheOlderRevisions() throws Exception {
    RepositoryLocation trunk = root.child("trunk");
    // A batch for trunk pegged at r5, with the repository root as both of its other locations.
    LogBatch batch = new LogBatch(new FixedRevisionLocation(trunk, 5), trunk, root, root);
    // subList(0, 1) keeps only r5, standing for what the window already lists before Show More.
    List shown = LogRevisionTreeBuilder.buildTree(log(trunk, false, false, null).subList(0, 1), batch);
    List rows = new RevisionLogFetcher(batch, new ClientContext() {
      public ClientProvider getClientProvider() {
        return clients;
      }
    }, new LogOptions(new FixedRange(0, 0), false, false, LogCacheMode.DISABLED, true), caches)
        .fetchRevisions(2, true, new FixedRange(0, 1), ClockSource.get(), new Cancel(), null, shown);
    List numbers = new ArrayList();
    for (Iterator it = rows.iterator(); it.hasNext();) {
      numbers.add(Long.valueOf(((LogRevision) it.next()).getEntry().getRevision()));
    }
    assertEquals("[5, 2, 1]", numbers.toString());
    // the changed paths of the added revisions are resolved from the repository root
    assertEquals(trunk.child("a.txt"), ((ChangedPath) ((LogRevision) rows.get(1)).getEntry().getChanges().get(0)).getPath());
  }

  @Test
  public void theSelectedRevisionShowsItsChangedPathsBelowTheLoggedPath() throws Exception {
    final RepositoryLocation trunk = root.child("trunk");
    // Index 1 of trunk's log [5, 2, 1] is r2, the text change of a.txt.
    final LogRevision2 change = (LogRevision2) log(trunk, false, false, null).get(1);
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        // The label stub shows a location as its URL string and a revision as location@revision.
        LogViewController view = new LogViewController(new FixedRevisionLocation(trunk, 5), new LabelProvider2() {
          public String getDisplayName(RepositoryLocation location) {
            return location.toString();
          }

          public String formatRevision(RepositoryLocation location, Long revision) {
            return location + "@" + revision;
          }
        });
        view.setSelection(new LogRevision(trunk, trunk, change, false, Collections.EMPTY_LIST), trunk);
        BrowserViews views = view.getView();
        assertEquals(1, views.getTree().getRowCount());
        // the tree opens at the logged path, whose changed file the table lists
        assertEquals(1, views.getTable().getRowCount());
        assertTrue(String.valueOf(views.getTable().getValueAt(0, 0)).contains("a.txt"));
      }
    });
  }

  /** The log of the path from HEAD back to r0 (with a null factory, one of its own). */
  private List log(RepositoryLocation path, boolean stopOnCopy, boolean includeMerged, ClientFactory factory) throws IOException {
    final List entries = new ArrayList();
    // A factory passed in belongs to the caller, who disposes it; only one made here is disposed
    // in the finally block.
    ClientFactory own = factory != null ? factory : clients.getClientFactory();
    try {
      // The query runs from HEAD back to r0 with the cache disabled; each batch the listener gets
      // is appended, so entries hold the whole log, youngest first.
      LogTask.runLogQuery(RevisionLocation.ofNullable(path, null), root, root,
          new LogOptions(new FixedRange(0, 0), stopOnCopy, includeMerged, LogCacheMode.DISABLED, true), context, new LogTaskListener() {
            public void run(List batchEntries, LogBatch batch, LogActionContext logContext) {
              entries.addAll(batchEntries);
            }
          }, null, own, ClockSource.get(), new Cancel());
    } finally {
      if (factory == null) {
        own.dispose();
      }
    }
    return entries;
  }

  private static String revisions(List entries) {
    // Turns LogRevision2 entries into a string such as "[4, 3, 2, 1]"; an entry of any other type
    // fails the cast.
    List result = new ArrayList();
    for (Iterator it = entries.iterator(); it.hasNext();) {
      result.add(Long.valueOf(((LogRevision2) it.next()).getRevision()));
    }
    return result.toString();
  }

  /** Query > Log from the start: the log window's table lists the youngest revision first. */
  @Test(timeout = 120000)
  public void theLogWindowListsTheYoungestRevisionFirst() throws Exception {
    TestRepository repository = new TestRepository("revisions");
    // r1 comes from the checkout's a.txt, and r2 and r3 are folders made straight in the
    // repository, so the window must list [3, 2, 1].
    try {
      repository.checkout("a.txt", "one\n");
      SVNClientManager setup = SVNClientManager.newInstance();
      setup.getCommitClient().doMkDir(new SVNURL[] {repository.url.appendPath("d2", false)}, "r2");
      setup.getCommitClient().doMkDir(new SVNURL[] {repository.url.appendPath("d3", false)}, "r3");
      setup.dispose();
      // Brings the working copy to r3 before the program opens it.
      repository.client.createUpdateClient(null).doUpdate(repository.root.getFile(), SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
      final ProjectWindow window = repository.startProgram();
      try {
        // The options dialog is modal: the click returns once it closes.
        SwingUtilities.invokeLater(() -> TestRepository.menuItem(window.getJMenuBar(), "Query", "Log...").doClick(0));
        // waitForWindow finds the options dialog by its title, and OK is clicked through a queued
        // event, like the menu click before it.
        final javax.swing.JButton ok = (javax.swing.JButton) find(TestRepository.waitForWindow("Log"), "OK");
        SwingUtilities.invokeLater(() -> ok.doClick(0));
        // A title ending in "] - Log" marks the log window; a null text finds its first FileTable.
        final FileTable table = (FileTable) find(TestRepository.waitForWindow("] - Log"), null);
        final List numbers = new ArrayList();
        // The table fills while the query runs, so its rows are read every 200 ms on the event
        // thread until three are present; if they never come, the 120000 ms timeout fails the
        // test.
        while (numbers.size() < 3) {
          Thread.sleep(200);
          SwingUtilities.invokeAndWait(() -> {
            numbers.clear();
            for (int row = 0; row < table.getRowCount(); row++) {
              numbers.add(Long.valueOf(((EntryHolder) table.getValueAt(row, 0)).getEntry().getRevision()));
            }
          });
        }
        assertEquals("[3, 2, 1]", numbers.toString());

        // The selected revision's Revision Info labels its message once.
        final javax.swing.JEditorPane info = (javax.swing.JEditorPane) find(TestRepository.waitForWindow("] - Log"), "");
        SwingUtilities.invokeAndWait(() -> table.setRowSelectionInterval(0, 0));
        final String[] details = new String[1];
        // The details appear some time after the selection, so the pane is read on the event
        // thread until it mentions Message.
        while (details[0] == null || !details[0].contains("Message")) {
          Thread.sleep(200);
          SwingUtilities.invokeAndWait(() -> details[0] = info.getText());
        }
        // "Message:" must appear, but never as a doubled "Message::" label.
        assertTrue(details[0].contains("Message:") && !details[0].contains("Message::"));
      } finally {
        repository.close(window);
      }
    } finally {
      repository.dispose();
    }
  }

  /**
   * Load Properties (the log window's Log menu) on two revisions of a file with two between them
   * that set its properties: the later one shows both properties.
   */
  @Test
  public void loadedPropertiesOfARevisionKeepThoseSetInTheRevisionsBetweenTheSelectedOnes() throws Exception {
    // r6 and r7 set a property each on trunk/a.txt, r8 changes its text
    File wc = tmp.newFolder("props");
    SVNClientManager setup = SVNClientManager.newInstance();
    // Checks out the repository that setUp made at tmp/repo, whose HEAD is r5, into a fresh
    // folder.
    setup.getUpdateClient().doCheckout(SVNURL.fromFile(new File(tmp.getRoot(), "repo")), wc, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
    File a = new File(wc, "trunk/a.txt");
    setup.getWCClient().doSetProperty(a, "first:prop", SVNPropertyValue.create("1"), false, SVNDepth.EMPTY, null, null);
    // Each commit takes only a.txt at depth empty: r6 sets first:prop, r7 sets second:prop and r8
    // changes the text.
    setup.getCommitClient().doCommit(new File[] {a}, false, "first", null, null, false, false, SVNDepth.EMPTY);
    setup.getWCClient().doSetProperty(a, "second:prop", SVNPropertyValue.create("2"), false, SVNDepth.EMPTY, null, null);
    setup.getCommitClient().doCommit(new File[] {a}, false, "second", null, null, false, false, SVNDepth.EMPTY);
    write(a, "four\n");
    setup.getCommitClient().doCommit(new File[] {a}, false, "text", null, null, false, false, SVNDepth.EMPTY);
    setup.dispose();

    RepositoryLocation file = root.child("trunk").child("a.txt");
    FixedRevisionLocation target = new FixedRevisionLocation(file, 8);
    List entries = log(file, false, false, null);
    // r3 to r5 did not touch trunk/a.txt, so the file's log skips them.
    assertEquals("[8, 7, 6, 2, 1]", revisions(entries));
    // Row order follows the entries, which the choice of rows 0 and 2 as r8 and r6 relies on.
    List rows = LogRevisionTreeBuilder.buildTree(entries, new LogBatch(target, file, root, root));
    final LogView[] view = new LogView[1];
    // The view is created on the event thread; its property model is what the properties task
    // fills.
    SwingUtilities.invokeAndWait(() -> view[0] = new LogView(new LabelProvider2() {
      public String getDisplayName(RepositoryLocation location) {
        return location.toString();
      }

      public String formatRevision(RepositoryLocation location, Long revision) {
        return location + "@" + revision;
      }
    }, (location, value, full) -> value, new DateFormatSet(null, DateFormat.getDateInstance(), DateFormat.getDateTimeInstance(),
        DateFormat.getTimeInstance(), "yyyy-MM-dd"), new ArrayList()));
    // Dialog owner stub: indexOf answers 0 for any dialog, and refresh does nothing.
    ValueSource owner = new ValueSource() {
      public int indexOf(AbstractDialog2 dialog) {
        return 0;
      }

      public void refresh() {
      }
    };
    // the selection: r8 and r6
    ClientFactory factory = clients.getClientFactory();
    try {
      // Loads properties for r8 and r6. r8's set must hold first:prop from r6 and second:prop from
      // r7, the revision between the two selected ones.
      new FileRevisionPropertiesTask(clients, owner, target, java.util.Arrays.asList(rows.get(0), rows.get(2)),
          view[0].createPropertyModel()).execute(factory, null, new Cancel());
    } finally {
      factory.dispose();
    }
    PropertyStore latest = ((LogRevision) rows.get(0)).getProperties();
    assertEquals("1", latest.get("first:prop"));
    assertEquals("2", latest.get("second:prop"));
  }

  /**
   * The button of the text, with no text the first file table, with an empty text the first
   * editor pane, in the component.
   */
  private static java.awt.Component find(java.awt.Container parent, String text) {
    for (java.awt.Component child : parent.getComponents()) {
      if (text == null ? child instanceof FileTable : text.isEmpty() ? child instanceof javax.swing.JEditorPane
          : child instanceof javax.swing.JButton && text.equals(((javax.swing.JButton) child).getText())) {
        return child;
      }
      // The search goes depth first: a container is searched before its next sibling, so a match
      // deep inside an earlier child wins, and null comes back when nothing matches.
      java.awt.Component found = child instanceof java.awt.Container ? find((java.awt.Container) child, text) : null;
      if (found != null) {
        return found;
      }
    }
    return null;
  }

  /** The cancel flag of a run nobody cancels: cancelled only once something sets it. */
  private static final class Cancel implements CancelFlag2 {
    /**
     * Starts false, and only setCancelled changes it.
     */
    private boolean cancelled;

    public boolean isCancelled() {
      return cancelled;
    }

    public void setCancelled(boolean cancelled) {
      this.cancelled = cancelled;
    }
  }

  /** The log settings the query does not read. */
  private static final class NoSettings implements LogSettingsContext {
    public AcceleratorSettings getRepositoryAccess() {
      return null;
    }

    public ChangeSetSettings getChangeSetSettings() {
      return null;
    }

    public DateFormatProvider getContext() {
      return null;
    }

    public EncodingProperty getRevisionSource() {
      return null;
    }

    public List getEntries() {
      return null;
    }

    public ListenerRegistry getRegistry() {
      return null;
    }

    public LogSettings getLogSettings() {
      return null;
    }

    public Preferences getState() {
      return null;
    }

    public RevisionGraphSettings getPathSource() {
      return null;
    }

    public RevisionGraphSettings2 getNodeSource() {
      return null;
    }

    public TextComponentViewSettings getFileSet() {
      return null;
    }

    public Validatable getLayoutSettings() {
      return null;
    }
  }
}
