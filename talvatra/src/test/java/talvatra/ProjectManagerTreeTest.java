/*
 * Builds a small project tree, a root holding a group with one project, a sorted area with two and
 * one loose project, shows it in ProjectTree through a model returning that root, and runs the
 * move actions on the tree's selection. Each step checks where the moved project lands in the
 * root's children, the group's children and the area's project list.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;

/**
 * Project > Project Manager: moving projects through the project manager tree with its Alt+Up and
 * Alt+Down actions, in and out of groups and the sorted area.
 */
public class ProjectManagerTreeTest {
    private ProjectGroup root;
    private ProjectGroup group;
    private SortedArea area;
    private Project p1, p2, p3, p4;
    private ProjectTree tree;

    /**
     * A project whose entry lies under /work and ignores rename.
     */
    private static Project project(final String name) {
        return new Project(new ProjectEntry() {
            public String getName() {
                return name;
            }

            public String getPath() {
                return "/work/" + name;
            }

            public void rename(String newName) {
            }
        });
    }

    @Before
    public void setUp() {
        p1 = project("one");
        p2 = project("two");
        p3 = project("three");
        p4 = project("four");
        root = new ProjectGroup("root");
        group = new ProjectGroup("Group");
        area = new SortedArea();
        group.add(p1);
        // Both go in at index 0, yet the area holds them by name: "three" before "two".
        area.insert(p2, 0);
        area.insert(p3, 0);
        root.add(group);
        root.add(area);
        root.add(p4);

        // The renderer reports no project as open.
        tree = new ProjectTree(new ProjectTreeRenderer() {
            protected boolean isOpenProject(ProjectEntry project) {
                return false;
            }
        }, true);
        tree.setProjectModel(new ProjectModel() {
            public ProjectGroup getRootGroup() {
                return root;
            }

            public ProjectEntry getSelectedEntry() {
                return null;
            }

            public void refresh() {
            }
        });
    }

    private void select(TreeEntry entry) {
        tree.selectNode(entry);
        // Also checks that the selected node wraps the entry, so a failed selection is caught
        // before the action runs.
        assertSame(entry, ((ItemNode) tree.getSelection().getSelected()).getItem());
    }

    @Test
    public void moveUpEntersTheExpandedSortedAreaAndLeavesItInFrontOfIt() {
        final MoveUpAction up = new MoveUpAction(tree.getSelection(), tree);

        select(p4);
        // p4 sits just below the expanded area and moves into it, sorted as "four", "three",
        // "two".
        up.actionPerformed(null);
        // The area keeps its projects in name order, wherever they were put.
        assertEquals(Arrays.asList(p4, p3, p2), area.getProjects());
        assertEquals(Arrays.asList(group, area), root.getChildren());

        select(p3);
        // p3 is taken out of the area and put into the root just before it.
        up.actionPerformed(null);
        assertEquals(Arrays.asList(group, p3, area), root.getChildren());
        assertEquals(Arrays.asList(p4, p2), area.getProjects());
        assertSame(root, root.parentOf(p3));
    }

    @Test
    public void moveDownOfTheLastProjectOfAGroupPutsItBehindTheGroup() {
        final MoveDownAction down = new MoveDownAction(tree.getSelection(), tree);

        select(p1);
        // p1 is the group's only project; moving down puts it after the group and leaves the group
        // empty.
        down.actionPerformed(null);
        assertEquals(Arrays.asList(group, p1, area, p4), root.getChildren());
        assertEquals(0, group.getChildren().size());

        // The last entry of the root group cannot move further down.
        select(p4);
        // The action is disabled for the root's last entry and, when run anyway, leaves the order
        // as it was.
        assertFalse(down.isEnabled());
        down.actionPerformed(null);
        assertEquals(Arrays.asList(group, p1, area, p4), root.getChildren());
    }
}
