/*
 * Shows a ProjectModel's group hierarchy in a BrowserTree with a hidden root, rebuilding nodes
 * from the model's root group through TreeBuilder and NodeChildrenProvider. setProjectModel must
 * run first, because it sets the root group and project model that refresh, selectNode and
 * setGrouped read. Selection is tracked by a remembering MoveRequest that is refreshed after each
 * refresh. With expandRoot, the tree also gets drag and drop and expands the sorted area on load.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.dnd.DnDConstants;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * Wrapper around <code>BrowserTree</code> for displaying projects.
 */
public final class ProjectTree implements ProjectTreeListener
{
    private final NodeTreeModel treeState = new NodeTreeModel();
    private final BrowserTree tree;
    private final MoveRequest selection;
    /**
     * Enables drag and drop, expands the sorted area on load, is passed to NodeChildrenProvider,
     * and is required by selectNode.
     */
    private final boolean expandRoot;

    private ProjectGroup rootGroup;
    private ProjectModel projectModel;
    /**
     * Passed to NodeChildrenProvider on each rebuild; changed only by setGrouped.
     */
    private boolean grouped;


    public ProjectTree(final ProjectTreeRenderer renderer, boolean expandRoot)
    {
        this.expandRoot = expandRoot;

        tree = new BrowserTree(treeState);

        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);

        tree.setCellRenderer(renderer);
        tree.configure();

        selection = new MoveRequest(tree);
        selection.setRemembering(true);

        if (expandRoot)
        {
            installListeners();
        }
    }


    //================================================================================
    //   P u b l i c  Section
    //--------------------------------------------------------------------------------

    public Object getNodeValue(TreeNode3 treeNode)
    {
        // Assumes every node of this tree is an ItemNode.
        return ((ItemNode) treeNode).getItem();
    }

    public BrowserTree getTree()
    {
        return tree;
    }

    public MoveRequest getSelection()
    {
        return selection;
    }

    public ProjectGroup getRootGroup()
    {
        return rootGroup;
    }

    public void setProjectModel(ProjectModel projectModel)
    {
        this.projectModel = Preconditions.checkNotNull(projectModel);

        // reset tree
        rootGroup = projectModel.getRootGroup();

        // A fresh root node discards the nodes built from any previous model before refresh
        // rebuilds the children.
        treeState.setRoot(new ItemNode(rootGroup));

        // No reselection and no model refresh here; the selection is restored below from the
        // model's selected entry.
        refresh(null, false, false);

        // select if an entry is selected
        ProjectEntry selected = projectModel.getSelectedEntry();
        if (selected != null)
        {
            Project selectedNode = rootGroup.findProject(selected);
            // The model's selected entry must have a Project somewhere in the root group, or
            // checkNotNull throws.
            Preconditions.checkNotNull(selectedNode);

            ItemNode selectedItemNode = findNode((ItemNode) treeState.getRoot(), selectedNode);
            if (selectedItemNode != null)
            {
                PathUtil.selectNode(tree, selectedItemNode);
            }
        }

        // Falls back to the first row, so a tree with rows starts with a selection.
        if (tree.getSelectionCount() == 0 && tree.getRowCount() > 0)
        {
            tree.setSelectionRow(0);
        }

        if (expandRoot)
        {
            SortedArea area = rootGroup.getSortedArea();
            ItemNode sortedRootNode = findNode((ItemNode) treeState.getRoot(), area);
            tree.expandPath(sortedRootNode.getPath());
        }
    }

    public void selectNode(TreeEntry selectedNode)
    {
        // Only trees built with expandRoot may reselect. Because this also refreshes the project
        // model, setProjectModel must already have run.
        Preconditions.checkState(expandRoot);

        refresh(selectedNode, true, true);
    }

    public ChangeTreeScrollPane createScrollPane()
    {
        return createScrollPane(new Dimension(400, 300));
    }

    public ChangeTreeScrollPane createScrollPane(Dimension size)
    {
        ChangeTreeScrollPane result = new ChangeTreeScrollPane(tree);
        UiUtils.setFixedSize(result, size);

        return result;
    }

    public List getSelectedProjects(boolean ignoreInvalidRows)
    {
        List result = new ArrayList();

        // Collects the ProjectEntry of each selected Project row in selection order. A group, area
        // or placeholder row is skipped when ignoreInvalidRows is true; otherwise it makes the
        // whole call return null. With no selection, the list is empty.
        for (Iterator it = PathUtil.getSelectedNodes(tree).iterator(); it.hasNext();)
        {
            ItemNode node = (ItemNode) it.next();

            TreeEntry item = node.getItem();
            if (!(item instanceof Project))
            {
                if (ignoreInvalidRows)
                {
                    continue;
                }
                return null;
            }

            result.add(((Project) item).getEntry());
        }

        return result;
    }

    public boolean isNodeExpanded(final TreeEntry node)
    {
        ItemNode root = (ItemNode) tree.getModel().getRoot();
        // Matching is by identity, so node must be the same TreeEntry instance the tree was built
        // from; an entry with no node counts as collapsed.
        ItemNode tagNode = findNodeBelow(root, node);
        if (tagNode == null)
        {
            return false;
        }

        return tree.isExpanded(tagNode.getPath());
    }


    //================================================================================
    //   P r i v a t e  Section
    //--------------------------------------------------------------------------------

    /**
     * Refresh and expand the tree and also selects the optional specified node.
     *
     * @param selectedNode    node to select
     * @param reExpand        if true the selection is updated to the specified node
     * @param isProjectChange if true the project model is refreshed as well
     */
    private void refresh(TreeEntry selectedNode, boolean reExpand, boolean isProjectChange)
    {
        // Covers a model whose root was never set or holds a node that is not an ItemNode.
        if (!(treeState.getRoot() instanceof ItemNode))
        {
            treeState.setRoot(new ItemNode(rootGroup));
        }

        ItemNode root = (ItemNode) treeState.getRoot();
        // The builder is created on each call so it sees the current rootGroup and grouped flag.
        TreeBuilder builder = TreeBuilder.build(treeState, new NodeChildrenProvider(rootGroup, expandRoot, grouped), this);
        builder.update(root, true, null);
        tree.expandPath(root.getPath());

        if (reExpand)
        {
            if (selectedNode != null)
            {
                // If the entry has no node, findNode returns null, and null is passed on, just as
                // in the branch that clears the selection.
                root = findNode(root, selectedNode);
                PathUtil.selectNode(tree, root);
            }
            else
            {
                PathUtil.selectNode(tree, null);
            }
        }

        if (isProjectChange)
        {
            projectModel.refresh();
        }

        selection.refresh();
    }


    private void installListeners()
    {
        // drag and drop support
        TreePathFilter nonNullFilter = new NonNullNodeFilter(this);

        TreeDragSource.install(tree, DnDConstants.ACTION_MOVE, nonNullFilter);
        TreeDropSupport.install(tree, new NodeDropHandler(this));
    }

    final void setGrouped(boolean grouped)
    {
        // Unlike refresh, this rebuilds the children without expanding the root, reselecting or
        // refreshing the model.
        this.grouped = grouped;

        ItemNode root = (ItemNode) treeState.getRoot();
        TreeBuilder builder = TreeBuilder.build(treeState, new NodeChildrenProvider(rootGroup, expandRoot, grouped), this);
        builder.update(root, true, null);
    }

    /**
     * Depth-first pre-order search that compares items by identity and returns the first match or
     * null. The starting node's own item is checked too, so searching for rootGroup from the root
     * returns the root.
     */
    private ItemNode findNode(ItemNode parentNode, TreeEntry item)
    {
        if (parentNode.getItem() == item)
        {
            return parentNode;
        }

        for (Iterator it = parentNode.getChildNodes().iterator(); it.hasNext();)
        {
            ItemNode childNode = (ItemNode) it.next();
            ItemNode node = findNode(childNode, item);
            if (node != null)
            {
                return node;
            }
        }
        return null;
    }

    /**
     * Same identity search as findNode, but static, so it needs no instance state.
     */
    private static ItemNode findNodeBelow(ItemNode parentNode, TreeEntry item)
    {
        if (parentNode.getItem() == item)
        {
            return parentNode;
        }

        for (Iterator it = parentNode.getChildNodes().iterator(); it.hasNext();)
        {
            ItemNode childNode = (ItemNode) it.next();
            ItemNode node = findNodeBelow(childNode, item);
            if (node != null)
            {
                return node;
            }
        }
        return null;
    }
}
