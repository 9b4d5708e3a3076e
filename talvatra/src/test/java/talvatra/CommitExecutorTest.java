/*
 * Tests CommitExecutor, which commits CommitContext packets, against a TestRepository checkout
 * holding a.txt and d/x.txt. The two commit helpers wrap the given items into one packet with the
 * message "the message". They run the executor with a step before the commit (a ListOperation) and
 * a step after it (a MapOperation), and return the map that the after-commit step got. A fresh
 * SVNClientManager then checks the result in the working copy status, the log or the repository.
 * ForwardingListener passes the executor's events on to its filters, and NamedUser gives the user
 * name that locking needs.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static talvatra.TestRepository.write;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.miratra.openapi.talvatra.command.SvnClients;
import com.miratra.openapi.talvatra.command.commit.CommitPacket;
import com.miratra.openapi.talvatra.command.commit.ICommitPreCommandPhase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.ISVNLogEntryHandler;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNLogEntry;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.ISVNConnector;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatusType;

/**
 * Modify > Commit: a packet's items prepare the working copy (an unversioned file is added) and
 * are committed with the packet's message in one revision; the plug-ins' step after the commit
 * gets the committed paths.
 */
public class CommitExecutorTest {
  private TestRepository repository;
  private SVNURL url;
  private ClientFactory client;
  private RepoPath root;

  @Before
  public void setUp() throws IOException, SVNException {
    repository = new TestRepository("commitexecutor");
    // Paths and contents alternate; the root returned is the path of the checked-out working copy.
    root = repository.checkout("a.txt", "a\n", "d/x.txt", "x\n");
    client = repository.client;
    url = repository.url;
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test
  public void commitsThePacketsWithTheirMessage() throws Exception {
    final RepoPath modified = RepoPath.child(root, "a.txt");
    final RepoPath unversioned = RepoPath.child(root, "c.txt");
    write(modified.getFile(), "changed\n");
    write(unversioned.getFile(), "new\n");
    // A modified versioned file and an unversioned one; the unversioned item has to be added while
    // the working copy is prepared, before it can be committed.
    final List items = Arrays.asList(new CommittableChange(LocationEntry2.of(modified, false), ChangeKind.MODIFIED_CONTENT),
        new UnversionedItem(LocationEntry2.of(unversioned, false)));
    final Map committed = commit(items);

    final SVNClientManager check = SVNClientManager.newInstance();
    try {
      // The commit made revision 2 the last committed revision of a.txt; the log query below reads
      // that same revision.
      assertEquals(2, check.getStatusClient().doStatus(modified.getFile(), false).getCommittedRevision().getNumber());
      // A normal status for c.txt shows it was added and committed, not left scheduled for
      // addition.
      assertEquals(SVNStatusType.STATUS_NORMAL, check.getStatusClient().doStatus(unversioned.getFile(), false).getContentsStatus());
      final String[] message = new String[1];
      // Reads at most one log entry of the repository root, limited to revision 2, to get the
      // commit message.
      check.getLogClient().doLog(url, new String[] {""}, SVNRevision.HEAD, SVNRevision.create(2), SVNRevision.create(2), false, false, 1,
          new ISVNLogEntryHandler() {
            public void handleLogEntry(SVNLogEntry entry) {
              message[0] = entry.getMessage();
            }
          });
      assertEquals("the message", message[0]);
    } finally {
      check.dispose();
    }
    // The after-commit step received both committed paths as keys.
    assertTrue(committed.containsKey(modified));
    assertTrue(committed.containsKey(unversioned));
  }

  /** A removed directory goes in recursively: Subversion commits a directory deletion no other way. */
  @Test
  public void commitsARemovedDirectory() throws Exception {
    final RepoPath directory = RepoPath.child(root, "d");
    // Schedules the directory, with its x.txt, for deletion in the working copy before the item is
    // built.
    client.createWCClient(null).doDelete(directory.getFile(), false, false);

    // Only the directory itself is listed as an item; its file x.txt is not.
    commit(Collections.singletonList(new CommittableChange(LocationEntry2.of(directory, true), ChangeKind.REMOVED)));

    final SVNClientManager check = SVNClientManager.newInstance();
    try {
      // NONE for path d at the head revision (-1) means the directory is gone from the repository.
      assertEquals(SVNNodeKind.NONE, check.createRepository(url, true).checkPath("d", -1));
    } finally {
      check.dispose();
    }
  }

  /** A plug-in's step before the commit sets the packet's files to unlock: they are unlocked after the commit. */
  @Test
  public void unlocksTheFilesAPlugInSetsToUnlock() throws Exception {
    final RepoPath modified = RepoPath.child(root, "a.txt");
    final RepoPath locked = RepoPath.child(root, "d/x.txt");
    write(modified.getFile(), "changed\n");
    // locking and unlocking take a user name
    final NamedUser user = new NamedUser();
    final ClientOptions options = ClientOptions.create();
    options.setAuthenticationManager(user);
    // Replaces the client with one acting as the named user; it is disposed in the finally block
    // below.
    client = ContextFactory.create(options, user, null, new NoOpLocationListener()).getClientFactory();
    try {
      // The lock belongs to the user "me", and its token stays in the working copy.
      client.createWCClient(null).doLock(new File[] {locked.getFile()}, false, "mine");

      // x.txt is not committed, only passed as an other path; the step before the commit sets each
      // packet's files to unlock to what getFilesToUnlock returns, so whatever list the adapter
      // maps in is what gets unlocked.
      commit(Collections.singletonList(new CommittableChange(LocationEntry2.of(modified, false), ChangeKind.MODIFIED_CONTENT)),
          Collections.singleton(locked), new CommitPreCommandAdapter(new ICommitPreCommandPhase() {
            public List<CommitPacket> process(List<CommitPacket> packets, SvnClients clients) {
              for (CommitPacket packet : packets) {
                packet.setFilesToUnlock(packet.getFilesToUnlock());
              }
              return packets;
            }
          }, new CommitPhaseMappers()));
    } finally {
      client.dispose();
    }

    final SVNClientManager check = SVNClientManager.newInstance();
    try {
      // Both the working copy's lock token and the repository's lock on d/x.txt are gone.
      assertNull(check.getStatusClient().doStatus(locked.getFile(), false).getLocalLock());
      assertNull(check.createRepository(url, true).getLock("d/x.txt"));
    } finally {
      check.dispose();
    }
  }

  /** Commits the items as one packet with "the message"; gives what the plug-ins' step after the commit got. */
  private Map commit(List items) throws SVNException {
    // Nothing is offered for unlocking, and the step before the commit returns the packets
    // unchanged.
    return commit(items, Collections.emptySet(), new ListOperation() {
      public List process(List packets, ClientFactory context, ISVNEventHandler handler) {
        return packets;
      }
    });
  }

  /** The same with the locked files the packet offers to unlock and the step before the commit. */
  private Map commit(List items, Set otherPaths, ListOperation before) throws SVNException {
    final RepositoryLocation rootUrl = RepositoryLocation.of(url);
    // The packet's target is the checkout root with the repository URL; otherPaths are the paths
    // the packet offers beyond its changes, such as locked files to unlock.
    final CommitContext packet = new CommitContext(Collections.emptySet(), otherPaths, null,
        new CommitTarget(root, rootUrl, rootUrl, null, null), new CommitItemSet(items), "the message", Collections.emptySet(), 0);
    // Filled by the after-commit step with the map of packets it is given, and returned to the
    // caller.
    final Map committed = new HashMap();
    new CommitExecutor(Collections.singleton(packet), PathContext.of(root), false,
        new DiffSettingsAdapter(new CommitSettings(), null, null),
        before,
        new MapOperation() {
          public void execute(Map packets, ClientFactory context, ISVNEventHandler handler) {
            committed.putAll(packets);
          }
        }).execute(client, new ForwardingListener(), new ChangeSet2(), ClockSource.getInstance(), new CancelFlag2() {
          public boolean isCancelled() {
            return false;
          }
        });
    return committed;
  }

  /** A user of that name without a password. */
  static final class NamedUser extends BasicAuthenticationManager implements SvnAuthTunnelProvider {
    /**
     * The user "me" with an empty password.
     */
    NamedUser() {
      super("me", "");
    }

    /**
     * Returns null for every URL; the tests here use only local file repositories.
     */
    public ISVNConnector createTunnelConnector(SVNURL url) {
      return null;
    }
  }

  /** Hands the command's events to its filters, as the program's listeners do. */
  static final class ForwardingListener implements WorkingCopyListener {
    public void onBegin(ResultEvent event) {
    }

    public void onEntry(ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
    }

    public void onMessage(String message) {
    }

    /**
     * Returns a handler that passes each event and its progress to every filter in the given
     * order; settings and the cancel flag are not used, so checkCancelled never throws.
     */
    public ISVNEventHandler createEventHandler(ExecutionSettings settings, CancelFlag2 cancelled, final EventFilter... filters) {
      return new ISVNEventHandler() {
        public void handleEvent(SVNEvent event, double progress) {
          for (int i = 0; i < filters.length; i++) {
            filters[i].handleEvent(event, progress);
          }
        }

        public void checkCancelled() {
        }
      };
    }
  }


}
