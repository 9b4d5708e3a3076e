/*
 * Tests two features of BrowserTree: opening a node to a given depth below it, and a keyboard row
 * finder that takes over JTree's prefix search. Each test builds a small DefaultTreeModel and
 * checks expansion state or getNextMatch directly.
 */
package talvatra;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.swing.text.Position;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class BrowserTreeTest {

    @Test
    public void expandToDepthOpensTheNodeAndTheLevelsBelowIt() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("help");
        DefaultMutableTreeNode chapter = new DefaultMutableTreeNode("chapter");
        DefaultMutableTreeNode section = new DefaultMutableTreeNode("section");
        DefaultMutableTreeNode topic = new DefaultMutableTreeNode("topic");
        root.add(chapter);
        chapter.add(section);
        section.add(topic);
        topic.add(new DefaultMutableTreeNode("page"));
        BrowserTree tree = new BrowserTree(new DefaultTreeModel(root));
        // Collapsing the root first means any open path afterwards comes from expandToDepth.
        tree.collapseRow(0);

        // Depth 1 opens chapter and the one level below it, section; topic, two levels down, stays
        // closed.
        tree.expandToDepth(chapter, 1);

        assertTrue(tree.isExpanded(new TreePath(new Object[] {root, chapter})));
        assertTrue(tree.isExpanded(new TreePath(new Object[] {root, chapter, section})));
        assertFalse(tree.isExpanded(new TreePath(new Object[] {root, chapter, section, topic})));
    }

    @Test
    public void aRowFinderTakesOverTheTypedKeySearch() {
        DefaultMutableTreeNode root = new DefaultMutableTreeNode("root");
        root.add(new DefaultMutableTreeNode("trunk"));
        BrowserTree tree = new BrowserTree(new DefaultTreeModel(root));
        // Without the finder, JTree's own search finds "trunk" from the prefix "tr" starting at
        // row 0.
        assertNotNull(tree.getNextMatch("tr", 0, Position.Bias.Forward));

        tree.enableKeyboardSearch(true);

        // With the finder on, the same prefix gives null, so the built-in search no longer
        // answers.
        assertNull(tree.getNextMatch("tr", 0, Position.Bias.Forward));
    }
}
