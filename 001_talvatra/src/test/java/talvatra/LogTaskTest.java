package talvatra;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNCopySource;
import org.tmatesoft.svn.core.wc.SVNRevision;

/**
 * Query > Log: the log window's query gives the revisions of the logged path, youngest first,
 * following a copy back to its source unless Stop on Copy is set.
 */
public class LogTaskTest {

  @Rule
  public TemporaryFolder tmp = new TemporaryFolder();

  @Test
  public void theLogFollowsTheCopyUnlessStopOnCopy() throws Exception {
    // r1 trunk/a.txt, r2 changes it, r3 copies trunk to branches/b, r4 changes the branch's copy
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
    setup.dispose();

    ClientProviderTest.NoAuthentication authentication = new ClientProviderTest.NoAuthentication();
    ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(authentication);
    final ClientProvider clients = ContextFactory.create(options, authentication, null, new NoOpLocationListener());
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
        DateFormat.getTimeInstance(), "yyyy-MM-dd"), new AuthProvider(tmp.newFolder("caches")), new ProjectFrameSettings(), null, null, null);
    LogActionContext context = LogActionContext.create((WindowContext) null, new NoSettings(), chooser, (FrameFactory) null,
        (ActionContext2) null, (ClientContextHolder) null, (EditorFactory) null);

    RepositoryLocation root = RepositoryLocation.of(url);
    RepositoryLocation file = root.child("branches").child("b").child("a.txt");
    ClientFactory factory = clients.getClientFactory();
    try {
      assertEquals("[4, 3, 2, 1]", log(file, root, false, context, factory).toString());
      assertEquals("[4, 3]", log(file, root, true, context, factory).toString());
    } finally {
      factory.dispose();
    }
  }

  private static List log(RepositoryLocation file, RepositoryLocation root, boolean stopOnCopy, LogActionContext context,
                          ClientFactory factory) throws IOException {
    final List revisions = new ArrayList();
    LogTask.runLogQuery(RevisionLocation.ofNullable(file, null), root, root,
        new LogOptions(new FixedRange(0, 0), stopOnCopy, false, LogCacheMode.DISABLED, true), context, new LogTaskListener() {
          public void run(List entries, LogBatch batch, LogActionContext logContext) {
            for (Iterator it = entries.iterator(); it.hasNext();) {
              revisions.add(Long.valueOf(((LogRevision2) it.next()).getRevision()));
            }
          }
        }, null, factory, ClockSource.get(), new CancelFlag2() {
          private boolean cancelled;

          public boolean isCancelled() {
            return cancelled;
          }

          public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
          }
        });
    return revisions;
  }

  /** The log settings the query does not read. */
  private static final class NoSettings implements LogSettingsContext {
    public AcceleratorSettings getRepositoryAccess() {
      return null;
    }

    public ChangeSetSettings getSettings6() {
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

  private static void write(File file, String text) throws IOException {
    FileWriter writer = new FileWriter(file);
    writer.write(text);
    writer.close();
  }
}
