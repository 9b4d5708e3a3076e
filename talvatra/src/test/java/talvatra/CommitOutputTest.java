/*
 * Tests how a commit's results appear in the output tree. The test runs a CommitExecutor on one
 * packet holding a modified and an unversioned file. The CommandRunContext it passes uses a
 * TreeLogPresenter as its output, and that presenter writes into a StatusTreeRoot. The tree is
 * built and read on the event thread, while the commit itself runs on the test thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static talvatra.TestRepository.write;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;

/**
 * Modify > Commit lists its results in the output under the commit's states: what the working
 * copy was prepared with (an unversioned file added) under Preparation, the committed items under
 * the shared progress state.
 */
public class CommitOutputTest {
  private TestRepository repository;
  private RepoPath root;

  @Before
  public void setUp() throws Exception {
    repository = new TestRepository("commitoutput");
    root = repository.checkout("a.txt", "a\n");
  }

  @After
  public void tearDown() {
    repository.dispose();
  }

  @Test
  public void commitResultsAreListedUnderTheirStates() throws Exception {
    final RepoPath modified = RepoPath.child(root, "a.txt");
    final RepoPath unversioned = RepoPath.child(root, "c.txt");
    write(modified.getFile(), "changed\n");
    write(unversioned.getFile(), "new\n");
    final RepositoryLocation rootUrl = RepositoryLocation.of(repository.url);
    // One packet over the checkout root with a modified and an unversioned item and the message
    // "message".
    final CommitContext packet = new CommitContext(Collections.emptySet(), Collections.emptySet(), null,
        new CommitTarget(root, rootUrl, rootUrl, null, null),
        new CommitItemSet(Arrays.asList(new CommittableChange(LocationEntry2.of(modified, false), ChangeKind.MODIFIED_CONTENT),
            new UnversionedItem(LocationEntry2.of(unversioned, false)))), "message", Collections.emptySet(), 0);
    final CommitExecutor executor = new CommitExecutor(Collections.singleton(packet), PathContext.of(root), false,
        new DiffSettingsAdapter(new CommitSettings(), null, null),
        new ListOperation() {
          public List process(List packets, ClientFactory context, ISVNEventHandler handler) {
            return packets;
          }
        },
        new MapOperation() {
          public void execute(Map packets, ClientFactory context, ISVNEventHandler handler) {
          }
        });

    final StatusTreeRoot[] tree = new StatusTreeRoot[1];
    // The tree model, its root and the BrowserTree are Swing objects, so they are made on the
    // event thread; the one-element array carries the root out of the runnable.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        final ObservableTreeModel model = new ObservableTreeModel();
        tree[0] = new StatusTreeRoot(model);
        model.setRoot(tree[0]);
        new BrowserTree(model);
      }
    });
    final OperationListener output = TreeLogPresenter.create(tree[0], new CommitAction(), new LoadingListener() {
      public void setLoading(boolean loading) {
      }
    });
    final ChangeSet2 changed = new ChangeSet2();
    // The context names the root from the checkout folder and shares the ChangeSet2 passed to
    // execute; its output is the presenter, so the commit's events reach the tree.
    executor.execute(repository.client, CommandRunContext.create(new RootNameAllocator(Collections.singletonList(root.getFile())), null, changed, output,
        Collections.emptyList()),
        changed, ClockSource.getInstance(), new CancelFlag2() {
          public boolean isCancelled() {
            return false;
          }
        });

    // Read on the event thread, after any work the presenter queued there earlier, since
    // invokeAndWait runs after the tasks already waiting.
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        final WorkingCopyNode node = (WorkingCopyNode) tree[0].getNodes().get(0);
        // One working copy node with two state groups in order: Preparation holding the add, then
        // the progress state holding the committed items.
        assertEquals(2, node.getChildCount());
        assertEquals("Preparation", ((StateGroupNode) node.getChildAt(0)).getState().getName());
        assertEquals(Arrays.asList("add /c.txt"), changes((GroupNode) node.getChildAt(0)));
        assertEquals(Messages.PROGRESS_STATE, ((StateGroupNode) node.getChildAt(1)).getState());
        assertEquals(Arrays.asList("commit-added /c.txt", "commit-modified /a.txt"), changes((GroupNode) node.getChildAt(1)));
      }
    });
  }

  /**
   * Turns the group's changes into "action path" strings and sorts them, so the assertions do not
   * depend on the order of the events.
   */
  private static List changes(GroupNode group) {
    final List changes = new ArrayList();
    group.collectChanges(changes);
    final List texts = new ArrayList();
    for (Object change : changes) {
      texts.add(((LabeledChange) change).getAction() + " " + ((LabeledChange) change).getNode().getPathString());
    }
    Collections.sort(texts);
    return texts;
  }
}
