package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Modify > Move on the file table: one versioned file is moved as it is (MoveActions runs a single
 * entry through its file dialog), while a lone unversioned file is no move.
 */
public class MoveActionsTest {
  @Rule
  public TemporaryFolder folder = new TemporaryFolder();

  @Test
  public void oneVersionedFileCanBeMovedButNoLoneUnversionedOne() {
    RootNode root = RootNode.of(new NodeSource(), new PathUtils(folder.getRoot(), null));
    ConflictEntry file = new ConflictEntry(root, RepositoryPath.fromString("/a.txt"));
    file.setStatuses(NodeStatus3.unchanged, null, null);
    ConflictEntry unversioned = new ConflictEntry(root, RepositoryPath.fromString("/b.txt"));
    unversioned.setStatuses(NodeStatus3.unversioned, null, null);

    MoveActions move = new MoveActions((ActionContext) nothing(ActionContext.class), (Context) nothing(Context.class));
    assertTrue(move.accepts(ItemList.of(Collections.singletonList(file)), TargetSet.EMPTY));
    assertFalse(move.accepts(ItemList.of(Collections.singletonList(unversioned)), TargetSet.EMPTY));
  }

  private static Object nothing(Class type) {
    return Proxy.newProxyInstance(MoveActionsTest.class.getClassLoader(), new Class[] {type},
        (proxy, method, args) -> method.getReturnType() == boolean.class ? Boolean.FALSE : null);
  }
}
