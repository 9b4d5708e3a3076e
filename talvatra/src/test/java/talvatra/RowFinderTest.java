/*
 * Installs TreeRowFinder on a BrowserTree whose rows are root, Alpha, beta and Bravo. KEY_TYPED
 * events are fed straight to the tree's key listeners with chosen timestamps, and after each key
 * the lead selection row is checked. Row 0 is the root itself.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import org.junit.Test;

/**
 * Type-ahead search in a tree: characters typed in a quick run form one key, the current row is
 * tried first, and a pause starts a new key.
 */
public class RowFinderTest {

  /**
   * Calls the listeners directly with the given event time, so the test decides how long each
   * pause between keys is.
   */
  private static void type(BrowserTree tree, char c, long when) {
    final KeyEvent event = new KeyEvent(tree, KeyEvent.KEY_TYPED, when, 0, KeyEvent.VK_UNDEFINED, c);
    for (KeyListener listener : tree.getKeyListeners()) {
      listener.keyTyped(event);
    }
  }

  @Test
  public void typedKeysSelectTheFirstMatchingRow() {
    EdtChecks.runOnEdt(() -> {
      final DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
      root.add(new DefaultMutableTreeNode("Alpha"));
      root.add(new DefaultMutableTreeNode("beta"));
      root.add(new DefaultMutableTreeNode("Bravo"));
      final BrowserTree tree = new BrowserTree(new DefaultTreeModel(root));
      TreeRowFinder.install(tree, new TreeRowMatcher(tree) {
        @Override
        protected String toText(Object object) {
          return object.toString();
        }
      });

      // "b" selects beta in row 2 first; "r" only 100 ms later extends the key to "br", which
      // matches Bravo in row 3.
      type(tree, 'b', 10000);
      assertEquals(2, tree.getLeadSelectionRow());
      type(tree, 'r', 10100);
      assertEquals(3, tree.getLeadSelectionRow());
      // After a 1900 ms pause, "a" starts a new key and selects Alpha in row 1, although the key
      // is lower case.
      type(tree, 'a', 12000);
      assertEquals(1, tree.getLeadSelectionRow());
      // "ax" matches no row, so the selection stays on Alpha.
      type(tree, 'x', 12100);
      assertEquals(1, tree.getLeadSelectionRow());
    });
  }
}
