/*
 * Tests for BrowserViews, run over two maps that stand in for a project's directories:
 * `directories` maps a directory path to its child directories, and `files` maps it to its file
 * paths. The inner classes Children, Rows and Names read those maps to answer the tree, the table
 * and the name lookups. Each test fills the maps, calls setRoot to build the tree, selects tree
 * rows and checks what the table model lists. The last test also drives Trees.selectNodes over the
 * same maps. JUnit makes a new instance for each test, so the maps start empty every time.
 */
package talvatra;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.TreePath;

import org.junit.Test;

/**
 * The directory tree and file table of the project window: the table lists the files of the
 * selected directory, or of it and all directories below it when the view is recursive.
 */
public class BrowserViewsTest {
    /** Directories by path ("" the root) and the files of each. */
    private final Map directories = new HashMap();
    /**
     * Directory path to the list of its file paths; a directory with no key has no files, as Rows
     * and the FilesProvider below read it.
     */
    private final Map files = new HashMap();

    @Test
    public void tableListsTheSelectedDirectoryOrItsWholeSubtree() {
        // The root's list is an ArrayList so that the refresh step below can add to it. It names b
        // before a, yet row 0 is expected to be a, so the tree is expected to order its children
        // rather than keep the source order.
        directories.put("", new ArrayList(Arrays.asList("b", "a")));
        directories.put("a", Arrays.asList("a/x"));
        files.put("a", Arrays.asList("a/1.txt"));
        files.put("a/x", Arrays.asList("a/x/2.txt"));
        BrowserViews views = new BrowserViews(FilteredColumnModel.create(Collections.singletonList(new NameColumn()), true), new Renderer(),
                new Rows(), new Children(), new Names(), new Names(), Collections.emptyList());

        views.setRoot("");
        // Two rows means the root itself is not a row and a stays collapsed, so a/x is not
        // counted.
        assertEquals(2, views.getTree().getRowCount());
        assertEquals("a", views.getTree().getPathForRow(0).getLastPathComponent().toString());

        views.getTree().setSelectionRow(0);
        // Not recursive yet, so only a's own file is listed; a/x/2.txt is left out.
        assertEquals(Arrays.asList("a/1.txt"), views.getModel().getRows());
        // After setVisible(true) the subtree is expected to be listed: Rows.listObjects walks from
        // a down into a/x, own files first.
        views.setVisible(true);
        assertEquals(Arrays.asList("a/1.txt", "a/x/2.txt"), views.getModel().getRows());

        // A new directory appears on refresh; the selection stays.
        ((List) directories.get("")).add("c");
        // Calling setRoot again acts as the refresh: c is expected as a third row, while the
        // selected directory and its recursive rows stay the same.
        views.setRoot("");
        assertEquals(3, views.getTree().getRowCount());
        assertEquals("a", views.getSelectedValue());
        assertEquals(Arrays.asList("a/1.txt", "a/x/2.txt"), views.getModel().getRows());
    }

    /**
     * Edit > Filter: the table lists only the files whose names match the text, as wildcards when
     * the preferences say so, until the filter is cleared.
     */
    @Test
    public void nameFilterListsOnlyMatchingFilesUntilCleared() {
        directories.put("", Arrays.asList("d"));
        files.put("d", Arrays.asList("d/a.txt", "d/b.java", "d/c.txt"));
        // TextFilter gets Names as its key extractor, so it reads each row's own path string as
        // its name.
        BrowserViews views = new BrowserViews(FilteredColumnModel.create(Collections.singletonList(new NameColumn()), true), new Renderer(),
                new Rows(), new Children(), new Names(), new Names(), Collections.singletonList(new TextFilter(new Names())));
        // The listener answers WILDCARD, which makes "*.txt" a wildcard pattern instead of plain
        // text.
        views.setListener(new BrowserListener() {
            public boolean isShowFileDirectoryToolTips() {
                return false;
            }

            public FileSearchPatternType getFileSearchPatternType() {
                return FileSearchPatternType.WILDCARD;
            }
        });
        views.setRoot("");
        views.getTree().setSelectionRow(0);
        assertEquals(3, views.getModel().getRows().size());

        // Of d/a.txt, d/b.java and d/c.txt, only the two .txt files are expected to remain.
        views.setFilterText("*.txt");
        assertEquals(Arrays.asList("d/a.txt", "d/c.txt"), views.getModel().getRows());
        // Null filter text clears the filter, and all three files come back.
        views.setFilterText(null);
        assertEquals(3, views.getModel().getRows().size());
    }

    /**
     * Edit > Select Directory: the tree selects the directories that hold the files selected in the
     * table, and scrolls to the first of them.
     */
    @Test
    public void selectDirectorySelectsTheDirectoriesHoldingTheSelectedFiles() {
        directories.put("", Arrays.asList("a", "b"));
        directories.put("a", Arrays.asList("a/x"));
        files.put("a", Arrays.asList("a/1.txt"));
        files.put("a/x", Arrays.asList("a/x/2.txt"));
        files.put("b", Arrays.asList("b/3.txt"));
        BrowserViews views = new BrowserViews(FilteredColumnModel.create(Collections.singletonList(new NameColumn()), true), new Renderer(),
                new Rows(), new Children(), new Names(), new Names(), Collections.emptyList());
        views.setRoot("");
        // One adapter answers both the children and the files of a node from the maps, so the same
        // object is passed twice to selectNodes.
        FilesProvider tree = new FilesProvider() {
            public List childrenOf(Object node) {
                return new Children().childrenOf(node);
            }

            public List filesOf(Object node) {
                return files.containsKey(node) ? (List) files.get(node) : Collections.emptyList();
            }
        };

        // a/x/2.txt lies in a/x and b/3.txt lies in b, so exactly those two directories are
        // expected to be selected, in tree order.
        Trees.selectNodes("", new HashSet(Arrays.asList("a/x/2.txt", "b/3.txt")), views, tree, tree, true);

        List selected = new ArrayList();
        for (TreePath path : views.getTree().getSelectionPaths()) {
            selected.add(((TreeNode4) path.getLastPathComponent()).getValue());
        }
        assertEquals(Arrays.asList("a/x", "b"), selected);
    }

    /**
     * Gives an empty list for any path without a key (b, a/x, d), so the leaves report no children
     * instead of null.
     */
    private final class Children implements ChildrenSource {
        public List childrenOf(Object node) {
            List children = (List) directories.get(node);
            return children != null ? children : Collections.emptyList();
        }
    }

    /**
     * Collects the node's own files first. Then, when deep is set, it recurses into each child
     * directory, always with deep true. For node a with deep set: ["a/1.txt"], then child a/x adds
     * "a/x/2.txt", which is the order the first test expects.
     */
    private final class Rows implements TableSelectionModel {
        public List listObjects(Object node, boolean deep) {
            List rows = new ArrayList();
            if (files.containsKey(node)) {
                rows.addAll((List) files.get(node));
            }
            for (Object child : deep ? new Children().childrenOf(node) : Collections.emptyList()) {
                rows.addAll(listObjects(child, true));
            }
            return rows;
        }
    }

    /**
     * Nodes are plain path strings, so both the name and the key are the node itself. One class
     * fills both roles.
     */
    private static final class Names implements NameProvider, KeyExtractor {
        public String getName(Object node) {
            return (String) node;
        }

        public String nameOf(Object node) {
            return (String) node;
        }
    }

    /**
     * The renderer shows no icons; the styled text it applies is the path string itself.
     */
    private static final class Renderer implements NodeRenderer3 {
        public Icon getIcon() {
            return null;
        }

        public Icon getIcon(Object node, boolean selected, boolean expanded) {
            return null;
        }

        public void applyText(Object node, Color color, StyledTextBuilder builder) {
            builder.append((String) node);
        }

        public String getText(StringBuilder builder, Object node) {
            return null;
        }
    }

    /**
     * The single table column orders rows by String.compareTo on the path. CompareUtils.applyOrder
     * takes reverse into account.
     */
    private static final class NameColumn implements Column {
        public String getColumnName() {
            return "Name";
        }

        public TableCellRenderer getRenderer() {
            return new DefaultTableCellRenderer();
        }

        public CellSizer getSizer() {
            return null;
        }

        public int compare(Object first, Object second, boolean reverse) {
            return CompareUtils.applyOrder(((String) first).compareTo((String) second), reverse);
        }

        public int getWeight() {
            return 0;
        }
    }
}
