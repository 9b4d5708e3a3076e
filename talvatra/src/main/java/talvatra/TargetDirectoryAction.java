/*
 * Dialog for copying or moving several selected nodes into a directory chosen from a tree. select
 * loads the tree under the nodes' root, filtered by TargetFilter, and preselects their common
 * ancestor. Each tree selection change updates the target label and the instruction text through
 * validateSelection. getFormatter then builds one CopyOperation for all selected paths into the
 * chosen directory.
 */
package talvatra;

import java.awt.Dimension;
import java.util.Iterator;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class TargetDirectoryAction extends InstructionDialog implements TreeSelectionListener {
    private final TreeViewPanel tree;
    private final ReadOnlyField targetLabel;
    /**
     * Stored inverted: createMove passes false and createCopy passes true, and getFormatter hands
     * !move to CopyOperation, so a move dialog yields move=true and a copy dialog yields
     * move=false.
     */
    private final boolean move;
    /**
     * The nodes being copied or moved; null until select runs and again after clearTreeAndNodes.
     */
    private List selectedNodes;
    /**
     * True only while select rebuilds the tree, so the containment check is skipped for selection
     * events fired mid-update.
     */
    private boolean updating;

    public static TargetDirectoryAction createMove(Context context) {
        return new TargetDirectoryAction(context, ActionTexts.moveFilesTitle(), ActionTexts.moveActionLabel(), false, ActionTexts.moveFilesHistoryDescription(), ActionTexts.selectTargetHint(), Icons.getMoveIcon());
    }

    public static TargetDirectoryAction createCopy(Context context) {
        return new TargetDirectoryAction(context, ActionTexts.copyFilesTitle(), ActionTexts.copyActionLabel(), true, ActionTexts.copyFilesHistoryDescription(), ActionTexts.selectTargetDirectoryHint(), Icons.getCopyIcon());
    }

    private TargetDirectoryAction(Context context, String title, String actionText, boolean move, String instructionsTitle, String instructionText, Icon dialogIcon) {
        super(instructionsTitle, instructionText, dialogIcon);
        this.tree = new TreeViewPanel(new NodeInfoRenderer(context.getPreferences().getFormatter().getDateTimeFormat(), null), new NodeNameRenderer());
        this.targetLabel = ReadOnlyField.createNarrow(ActionTexts.targetDirectoryLabel());
        this.move = move;
        this.setTitle(title);
        this.getLabelField().setText(actionText);
        // The action label starts disabled; select later reports through setMessage whether the
        // selection validates.
        this.getLabelField().setEnabled(false);
        this.tree.getTree().getSelectionModel().addTreeSelectionListener(this);
        this.build();
    }

    public void valueChanged(TreeSelectionEvent e) {
        NodeInfo selectedNode = (NodeInfo)this.tree.getSelectedNode();
        // With nothing selected, the label is cleared to an empty string before the error text is
        // refreshed.
        this.targetLabel.setText(selectedNode != null ? selectedNode.getPath().getDisplayPath() : "");
        this.refreshError();
    }

    @Override
    protected JComponent createContentPanel() {
        JComponent content = this.tree.getComponent();
        content.setMinimumSize(new Dimension(200, 100));
        content.setPreferredSize(new Dimension(300, 200));
        EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch();
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        layout.addRowStretchOnResize();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addComponent(content, 0, 0, 1, 3);
        layout.addEditor(this.targetLabel, 2, 0);
        JComponent container = layout.getContainer();
        if (container == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return container;
        }
    }

    public CommandTask getFormatter() {
        // Needs a selected tree node; otherwise the cast yields null and getPath() throws.
        // validateSelection reports that case as an error first.
        return new CopyOperation(TreeUtil.collectPaths(this.selectedNodes), ((NodeInfo)this.tree.getSelectedNode()).getPath(), !this.move);
    }

    /** The copy or move of the selected nodes, under the name the copy and move actions ask by. */
    public CommandTask createTask() {
        return getFormatter();
    }

    public void clearSelection() {
        clearTreeAndNodes();
    }

    public void setSource(RootNode root, List nodes) {
        select(root, nodes);
    }

    public void clearTreeAndNodes() {
        this.tree.clear();
        this.selectedNodes = null;
    }

    public void select(RootNode root, List nodes) {
        this.updating = true;

        try {
            // The nodes' common ancestor must sit under the given root, or checkState throws
            // IllegalStateException; the finally block still clears updating.
            Preconditions.checkState(TreeUtil.commonAncestorOf(nodes).getRoot() == root);
            this.tree.setRoot(root, new TargetFilter());
            this.selectedNodes = nodes;
            NodeInfo commonAncestor = TreeUtil.commonAncestorOf(this.selectedNodes);
            if (commonAncestor != null) {
                // If selecting the ancestor fires valueChanged, updating is still true, so only
                // the empty-selection check applies then.
                TreeNode4 node = Trees.findTreeNode(this.tree.getTree(), commonAncestor);
                PathUtil.select(this.tree.getTree(), node);
            }
        } finally {
            this.updating = false;
        }

        // Validation runs again once updating is false, now including the containment check.
        this.setMessage(null, this.validateSelection() == null);
    }

    private void refreshError() {
        this.setInstructionText(this.validateSelection());
    }

    private String validateSelection() {
        NodeInfo selectedNode = (NodeInfo)this.tree.getSelectedNode();
        if (selectedNode == null) {
            return "Please select a target directory.";
        } else {
            if (this.selectedNodes != null && !this.updating) {
                Iterator iterator = this.selectedNodes.iterator();

                while(iterator.hasNext()) {
                    ConflictEntry node = (ConflictEntry)iterator.next();
                    // Example: with x.txt under /a selected for moving, choosing /a as the target
                    // is refused because x.txt's parent equals it; each node is cast to
                    // ConflictEntry.
                    if (node.getParent().equals(selectedNode)) {
                        return "At least one of the files is contained in the selected target directory.";
                    }
                }
            }

            return null;
        }
    }
}
