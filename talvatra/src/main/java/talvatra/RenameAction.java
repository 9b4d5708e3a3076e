/*
 * Renames the selected group or project through a NameInputDialog, as an action bound to Enter and
 * enabled from the MoveRequest selection. isEnabled and performAction cast the condition to
 * MoveRequest and delegate to canRename and rename. After a confirmed rename, the tree is rebuilt
 * with the renamed entry selected.
 */
package talvatra;

import java.awt.event.KeyEvent;

import javax.swing.KeyStroke;

import org.jetbrains.annotations.NotNull;

final class RenameAction extends RequestAction
{

    private final ProjectTree tree;
    /**
     * Notified of renamed project entries only; group renames are not reported to it.
     */
    private final ProjectRegistry treeRefresher;
    private final ValueSource dialogParent;

    public RenameAction(final MoveRequest request, final ProjectTree tree, final ProjectRegistry treeRefresher, final ValueSource dialogParent)
    {
        super(request);

        this.tree = Preconditions.checkNotNull(tree);
        this.treeRefresher = Preconditions.checkNotNull(treeRefresher);
        this.dialogParent = Preconditions.checkNotNull(dialogParent);

        setName(Labels.rename());
        setKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0));

        request.register(this);
    }


    protected boolean canRename(@NotNull final MoveRequest request)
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

        // Areas and placeholders cannot be renamed.
        return item.getProject() != null || item.getGroup() != null;
    }

    protected void rename(@NotNull final MoveRequest request)
    {
        ItemNode node = (ItemNode) request.getSelected();

        // The group check comes first, so an entry that is both a group and a project is renamed
        // as a group.
        ProjectGroup group = node.getItem().getGroup();
        if (group != null)
        {
            NameInputDialog dlg = new NameInputDialog("Rename", "Rename group", "Enter the new name of the group.", "Name", "Rename");
            // The dialog starts with the current name; cancelling leaves the model and tree
            // unchanged.
            dlg.setValue(group.getName());
            if (!Dialogs.confirm(dlg, dialogParent))
            {
                return;
            }

            group.rename(dlg.getValue());
            // selectNode requires a tree built with expandRoot.
            tree.selectNode(group);
        }
        else
        {
            Project project = node.getItem().getProject();
            if (project != null)
            {
                NameInputDialog dlg = new NameInputDialog("Rename", "Rename project", "Enter the new name of the project.", "Name", "Rename");
                dlg.setValue(project.getName());
                if (!Dialogs.confirm(dlg, dialogParent))
                {
                    return;
                }

                // The entry itself is renamed; then the tree is rebuilt and the registry is
                // notified with that entry.
                project.getEntry().rename(dlg.getValue());

                tree.selectNode(project);
                treeRefresher.notifyRenamed(project.getEntry());
            }
        }

    }

    @Override
    protected void performAction(final Condition condition)
    {
        rename((MoveRequest) condition);
    }

    @Override
    protected boolean isEnabled(final Condition condition)
    {
        return canRename((MoveRequest) condition);
    }
}
