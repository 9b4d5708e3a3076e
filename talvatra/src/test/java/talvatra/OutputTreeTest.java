/*
 * Feeds three Update results into a working copy node on the event thread and checks how the
 * output tree groups them: an unchanged and then a modified entry for src/a.txt, and a conflicted
 * add of b.txt at the top level. Groups are looked up by their root's path string. The "/" group
 * is rendered through a StyledTextBuilder into a StyledLabel so that its label text can be read. A
 * warning-level entry for a.txt, sent last, must mark both its directory group and the working
 * copy root and replace that change's label.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;

import com.jidesoft.swing.StyledLabel;

import org.junit.Test;

/**
 * The output panel lists a command's results under its working copy, grouped by directory (the
 * top-level group named "/"): a real change replaces an unchanged entry of the same file, a
 * conflict makes its directory resolvable, and a warning marks its directory and the working copy.
 */
public class OutputTreeTest {

  /**
   * Ignores every callback, so a node can be built without anything listening to its output.
   */
  private static final class NoListener implements OperationListener {
    public void onBegin(ResultEvent event) {
    }

    public void onEntry(ChangeAction3 action, LocationEntry2 entry, String message, MessageSeverity severity) {
    }

    public void onNotice(String message, boolean isLog) {
    }

    public void onMessage(String message) {
    }
  }

  private static ResultEvent result(ChangeAction3 action, ChangeKind3 kind, LocationEntry2 entry) {
    return new ResultEvent(action, kind, entry, null, null, null);
  }

  /**
   * Scans the node's groups in order and fails with the missing path when no root matches.
   */
  private static GroupNode group(WorkingCopyNode node, String path) {
    for (Object group : node.getGroups()) {
      if (((GroupNode) group).getRoot().getPath().getPathString().equals(path)) {
        return (GroupNode) group;
      }
    }
    throw new AssertionError("no group " + path);
  }

  @Test
  public void resultsAreGroupedByDirectory() throws Exception {
    SwingUtilities.invokeAndWait(new Runnable() {
      public void run() {
        final ObservableTreeModel model = new ObservableTreeModel();
        final StatusTreeRoot root = new StatusTreeRoot(model);
        model.setRoot(root);
        // Built over the model and not kept; the checks below read the nodes directly.
        new BrowserTree(model);
        final WorkingCopyNode node = new WorkingCopyNode(new NoListener(), Messages.get("Update"));
        root.addNode(node);

        final RepoPath wc = new RepoPath(RepositoryPath.ROOT, new PathUtils(new File("wc"), null));
        final LocationEntry2 a = LocationEntry2.of(RepoPath.child(RepoPath.child(wc, "src"), "a.txt"), false);
        final LocationEntry2 b = LocationEntry2.of(RepoPath.child(wc, "b.txt"), false);
        final Messages update = Messages.get("Update", true);

        update.apply(node.getEntry(), result(ChangeAction3.UNCHANGED, ChangeKind3.NORMAL, a));
        // A second result for the same file, a.txt, which must replace the unchanged one instead
        // of adding a row.
        update.apply(node.getEntry(), result(ChangeAction3.UPDATE_MODIFIED, ChangeKind3.NORMAL, a));
        update.apply(node.getEntry(), result(ChangeAction3.UPDATE_ADD, ChangeKind3.CONFLICT, b));

        // Two groups: "/" for b.txt and "/src" for a.txt.
        assertEquals(2, node.getGroups().size());
        // The top-level group, which has no name of its own, is named by its path.
        final StyledLabel label = new StyledLabel();
        final StyledTextBuilder text = new StyledTextBuilder(label);
        group(node, "/").render(text, null);
        // The label's text is read only after the builder is flushed.
        text.flush();
        assertEquals("/ (1 entry)", label.getText());
        final GroupNode src = group(node, "/src");
        assertEquals(1, src.getChildCount());
        assertEquals(ChangeAction3.UPDATE_MODIFIED, ((ChangeNode3) src.getChildAt(0)).getChange().getAction());
        // The conflicted b.txt makes "/" actionable; src, holding only a modification, stays not
        // actionable.
        assertFalse(src.getRoot().isActionable());
        assertTrue(group(node, "/").getRoot().isActionable());
        assertFalse(node.getRoot().hasWarnings());

        // The overload with a message and a severity; WARNING is the level the following checks
        // depend on.
        update.apply(node.getEntry(), ChangeAction3.MODIFIED, a, "Skipped", MessageSeverity.WARNING);
        assertTrue(src.getRoot().hasWarnings());
        assertTrue(node.getRoot().hasWarnings());
        assertEquals("Skipped", ((ChangeNode3) src.getChildAt(0)).getChange().getLabel());
      }
    });
  }
}
