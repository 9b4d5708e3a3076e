/*
 * Moves the selected tree entry one step down among project groups and sorted areas, as an action
 * bound to the ALT_DOWN_KEY stroke and enabled from the current MoveRequest selection. isEnabled
 * and performAction cast their condition to MoveRequest and delegate to canMoveDown and moveDown.
 * moveNode rearranges the model through ProjectGroup and SortedArea calls and asks the ProjectTree
 * which groups and areas are expanded. moveDown then has the tree rebuild and select the moved
 * entry.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

final class MoveDownAction extends RequestAction
{
    private final ProjectTree tree;

    public MoveDownAction(final MoveRequest request, final ProjectTree tree)
    {
        super(request);

        this.tree = Preconditions.checkNotNull(tree);

        setName(Messages2.moveDownLabel());
        setKeyStroke(KeyBindings.ALT_DOWN_KEY);

        request.register(this);
    }

    protected boolean canMoveDown(@NotNull final MoveRequest request)
    {
        ItemNode node = (ItemNode) request.getSelected();
        if (node == null)
        {
            return false;
        }

        TreeEntry item = node.getItem();
        if (item == null)
        {
            return false;
        }

        ProjectGroup rootGroup = tree.getRootGroup();
        Preconditions.checkNotNull(rootGroup);

        List projects = rootGroup.getChildren();

        // Only the item's position among the root group's direct children is checked. With three
        // children, index 2 gives 2 < 2 and disables the action. An item that is not a direct
        // child yields -1, which leaves the action enabled whenever the root has children.
        return projects.indexOf(item) < projects.size() - 1;
    }

    protected void moveDown(@NotNull final MoveRequest request)
    {
        ItemNode node = (ItemNode) request.getSelected();
        // Relies on canMoveDown having returned true, so the selection and its item are non-null;
        // selectNode needs a tree built with expandRoot.
        moveNode(tree.getRootGroup(), node.getItem());
        tree.selectNode(node.getItem());
    }

    private void moveNode(ProjectGroup rootGroup, TreeEntry item)
    {
        // A parent that reports an area means the item sits inside a sorted area; otherwise it
        // sits inside a plain group.
        ProjectParent parent = rootGroup.parentOf(item);
        Preconditions.checkNotNull(parent);

        Project project = item.getProject();
        SortedArea area = parent.getArea();
        if (area != null)
        {
            // project is inside the sorted area: place it behind the area
            Preconditions.checkNotNull(project);
            area.add(project);

            parent = rootGroup.parentOf(area);
            ProjectGroup group = parent.getGroup();

            Preconditions.checkNotNull(group);

            // After area.add, the project is inserted into the group that holds the area, directly
            // after it: with the area at index 2, the project lands at index 3.
            int areaIndex = group.getChildren().indexOf(area);
            Preconditions.checkState(areaIndex >= 0);

            group.insert(project, areaIndex + 1);
        }
        else
        {
            // group node
            ProjectGroup group = parent.getGroup();
            Preconditions.checkNotNull(group);

            int groupIndex = group.getChildren().indexOf(item);
            Preconditions.checkState(groupIndex >= 0);

            // is last project
            if (groupIndex >= group.getChildren().size() - 1)
            {
                parent = rootGroup.parentOf(group);
                ProjectGroup parentGroup = parent.getGroup();
                Preconditions.checkNotNull(parentGroup);

                // Adding one before the check turns a missing group (-1) into 0, which checkState
                // rejects. A group at index 1 of its parent puts the item at index 2, just below
                // that group.
                int parentIndex = parentGroup.getChildren().indexOf(group) + 1;
                Preconditions.checkState(parentIndex > 0);

                group.remove(item);
                parentGroup.insert(item, parentIndex);
            }
            else
            {
                group.remove(item);
                // After the removal, the entry at groupIndex is the former next sibling.
                TreeEntry next = (TreeEntry) group.getChildren().get(groupIndex);
                ProjectGroup subGroup = next.getGroup();
                // Only an expanded group or area is entered; a collapsed one is stepped over as a
                // whole.
                if (subGroup != null && tree.isNodeExpanded(subGroup))
                {
                    // first project of next group
                    subGroup.insert(item, 0);
                }
                else
                {
                    SortedArea otherArea = next.getArea();
                    if (otherArea != null && project != null && tree.isNodeExpanded(otherArea))
                    {
                        // first project of next area
                        otherArea.insert(project, 0);
                    }
                    else
                    {
                        // Reinserting after the former next sibling swaps the two: in [A, B, C],
                        // removing A at index 0 leaves [B, C], and inserting A at index 1 gives
                        // [B, A, C].
                        group.insert(item, groupIndex + 1);
                    }
                }
            }
        }
    }

    @Override
    protected void performAction(final Condition condition)
    {
        moveDown((MoveRequest) condition);
    }

    @Override
    protected boolean isEnabled(final Condition condition)
    {
        return canMoveDown((MoveRequest) condition);
    }
}
