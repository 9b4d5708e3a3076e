/*
 * Moves the selected project tree item one step up and reports whether that step is offered. The
 * constructor registers the action with the request, and isEnabled and performAction cast the
 * condition to MoveRequest and hand it to canMoveUp and moveUp. moveUp changes the groups under
 * the tree's root group through moveNode, then calls selectNode, which rebuilds the tree,
 * reselects the item and refreshes the project model. moveNode picks the target from where the
 * item sits and from which neighbouring groups or areas are expanded.
 */
package talvatra;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Alt+Up action. It mirrors MoveDownAction, moving the selected project node one step up.
 */
final class MoveUpAction extends RequestAction
{
    private final ProjectTree tree;

    public MoveUpAction(final MoveRequest request, final ProjectTree tree)
    {
        super(request);

        // The tree supplies the root group and the expansion state, and reselects the moved item.
        this.tree = Preconditions.checkNotNull(tree);

        setName(Messages2.moveUpLabel());
        setKeyStroke(KeyBindings.ALT_UP_KEY);

        request.register(this);
    }

    protected boolean canMoveUp(@NotNull final MoveRequest request)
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

        // Example: with root children [a, b, c], a has index 0 and is disabled, while b has index
        // 1 and stays enabled.
        List projects = rootGroup.getChildren();
        // Only direct children of the root are checked. A nested item has index -1 and so stays
        // enabled.
        return projects.indexOf(item) != 0;
    }

    protected void moveUp(@NotNull final MoveRequest request)
    {
        // Relies on canMoveUp having passed, since a null selection or item would fail here.
        TreeEntry item = ((ItemNode) request.getSelected()).getItem();
        moveNode(tree.getRootGroup(), item);
        tree.selectNode(item);
    }

    private void moveNode(ProjectGroup rootGroup, TreeEntry item)
    {
        ProjectParent parent = rootGroup.parentOf(item);
        Preconditions.checkNotNull(parent);

        Project project = item.getProject();
        SortedArea area = parent.getArea();
        if (area != null)
        {
            // project is inside the sorted area: place it before the area
            Preconditions.checkNotNull(project);
            area.add(project);

            parent = rootGroup.parentOf(area);
            ProjectGroup group = parent.getGroup();

            Preconditions.checkNotNull(group);

            // The area's index is read from its own parent group, not from the root group.
            int areaIndex = group.getChildren().indexOf(area);
            Preconditions.checkState(areaIndex >= 0);

            // Inserting at areaIndex places the project just before the area.
            group.insert(project, areaIndex);
        }
        else
        {
            // group node
            ProjectGroup group = parent.getGroup();
            Preconditions.checkNotNull(group);

            int groupIndex = group.getChildren().indexOf(item);
            Preconditions.checkState(groupIndex >= 0);

            // is first project
            if (groupIndex == 0)
            {
                parent = rootGroup.parentOf(group);
                ProjectGroup parentGroup = parent.getGroup();
                Preconditions.checkNotNull(parentGroup);

                // The item takes the group's own index, so it lands just before the group.
                // Example: [x, g, y] with g at 1 becomes [x, item, g, y].
                int parentIndex = parentGroup.getChildren().indexOf(group);

                group.remove(item);
                parentGroup.insert(item, parentIndex);
            }
            else
            {
                // The previous sibling is read before removal, while groupIndex - 1 still
                // addresses it.
                TreeEntry previous = (TreeEntry) group.getChildren().get(groupIndex - 1);
                ProjectGroup subGroup = previous.getGroup();
                if (subGroup != null && tree.isNodeExpanded(subGroup))
                {
                    // last project of previous group
                    int insertIndex = subGroup.getChildren().size();
                    group.remove(item);
                    subGroup.insert(item, insertIndex);
                }
                else
                {
                    SortedArea otherArea = previous.getArea();
                    // Only a project can enter a sorted area, so a group item falls through to the
                    // default move.
                    if (otherArea != null && project != null && tree.isNodeExpanded(otherArea))
                    {
                        // first project of sorted area
                        group.remove(item);
                        otherArea.insert(project, 0);
                    }
                    else
                    {
                        // default move up
                        int insertIndex = groupIndex - 1;

                        group.remove(item);
                        // Example: [a, b, item, c] at index 2 becomes [a, b, c], then insertion at
                        // 1 gives [a, item, b, c].
                        group.insert(item, insertIndex);
                    }
                }
            }
        }
    }

    @Override
    protected void performAction(final Condition condition)
    {
        moveUp((MoveRequest) condition);
    }

    @Override
    protected boolean isEnabled(final Condition condition)
    {
        return canMoveUp((MoveRequest) condition);
    }
}
