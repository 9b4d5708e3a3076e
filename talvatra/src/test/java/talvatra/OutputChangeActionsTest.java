/*
 * Builds an output tree on the event thread whose one Update node holds a single modified a.txt.
 * Against a log view made of null-returning proxies, it then builds three actions by reflection:
 * copy name, resolve and apply changes. Into result it records whether any of them is enabled with
 * no selection, whether copy name enables once the last row is selected, and whether resolve or
 * apply changes stay off. Copy name then runs, and the system clipboard must hold "a.txt". The
 * assertions run after invokeAndWait returns, on the test thread.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Proxy;

import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The output panel's professional actions (Edit > Copy Name and the others, Resolve, the log's
 * apply-changes), made as their create methods make them behind the licence check: they enable on
 * the output's selected change and run on it.
 */
public class OutputChangeActionsTest {

  /**
   * Every method returns null; when a method's return type is a primitive, the proxy throws
   * NullPointerException instead.
   */
  private static Object none(Class type) {
    return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, (proxy, method, args) -> null);
  }

  /**
   * Uses the first constructor, in getDeclaredConstructors order, whose parameter count matches,
   * without checking the parameter types. setAccessible lets it reach constructors that are not
   * public. A constructor with matching count but wrong types makes newInstance throw
   * IllegalArgumentException.
   */
  private static Object make(Class type, Object... args) throws Exception {
    for (Constructor constructor : type.getDeclaredConstructors()) {
      if (constructor.getParameterCount() == args.length) {
        constructor.setAccessible(true);
        return constructor.newInstance(args);
      }
    }
    throw new AssertionError("no constructor of " + type);
  }

  @Test
  public void copiesTheSelectedChangeAndStaysOffWithoutOne() throws Exception {
    final Object[] result = new Object[5];
    SwingUtilities.invokeAndWait(() -> {
      try {
        final ObservableTreeModel model = new ObservableTreeModel();
        final StatusTreeRoot root = new StatusTreeRoot(model);
        model.setRoot(root);
        final BrowserTree tree = new BrowserTree(model);
        final WorkingCopyNode node = new WorkingCopyNode((OperationListener) none(OperationListener.class), Messages.get("Update"));
        root.addNode(node);
        final RepoPath wc = new RepoPath(RepositoryPath.ROOT, new PathUtils(new File("wc"), null));
        // Adds one UPDATE_MODIFIED change for wc/a.txt under the Update node.
        Messages.get("Update", true).apply(node.getEntry(), new ResultEvent(ChangeAction3.UPDATE_MODIFIED, ChangeKind3.NORMAL,
            LocationEntry2.of(RepoPath.child(wc, "a.txt"), false), null, null, null));

        final TreeLogView view = new TreeLogView(root, (LogSettingsContext) none(LogSettingsContext.class), (ClientContext) none(ClientContext.class),
            (TaskRunner) none(TaskRunner.class), (LayoutProvider) none(LayoutProvider.class), (FormatterProvider) none(FormatterProvider.class),
            (CommandExecutor) none(CommandExecutor.class), (WorkingCopyHolder) none(WorkingCopyHolder.class), null, null);
        final ItemAction copyName = (ItemAction) make(ItemAction.class, view, EventRules.createTextRule());
        final ResolveAction3 resolve = (ResolveAction3) make(ResolveAction3.class, view, none(WorkingCopyHolder.class), none(ProjectView.class));
        final ApplyChangesAction applyChanges = (ApplyChangesAction) make(ApplyChangesAction.class, view, none(ValueSource.class), null);
        result[0] = copyName.isEnabled() || resolve.isEnabled() || applyChanges.isEnabled();

        // getRowCount grows as rows expand and is checked on every pass, so nested rows get
        // expanded too. Afterwards the last row is the a.txt change.
        for (int row = 0; row < tree.getRowCount(); row++) {
          tree.expandRow(row);
        }
        tree.setSelectionRow(tree.getRowCount() - 1);
        result[1] = copyName.isEnabled();
        // No working copy to resolve in, no revision to apply.
        result[2] = resolve.isEnabled() || applyChanges.isEnabled();
        copyName.actionPerformed(null);
      } catch (Exception e) {
        // Wraps checked exceptions; invokeAndWait then hands the failure to the test thread as an
        // InvocationTargetException.
        throw new IllegalStateException(e);
      }
    });
    assertFalse("enabled without a selected change", (Boolean) result[0]);
    assertTrue((Boolean) result[1]);
    assertFalse((Boolean) result[2]);
    // Reading the system clipboard needs a display; in a headless run the toolkit throws
    // HeadlessException.
    assertEquals("a.txt", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));
  }
}
