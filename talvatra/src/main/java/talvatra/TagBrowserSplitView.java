package talvatra;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;

/**
 * The branch tree beside the tag list, each framed by a panel that is outlined while its side is
 * the active one. A FocusToggleListener on both makes the side that gains focus active;
 * recursiveState names that side (FALSE branch tree, TRUE tag list, null for none).
 */
class TagBrowserSplitView {
    final JTree branchTree;
    final JList tagList;
    final SidePanel branchPanel;
    final SidePanel tagPanel;
    Boolean recursiveState;
    private final JSplitPane component;

    TagBrowserSplitView(JTree branchTree, JList tagList) {
        this.branchTree = branchTree;
        this.tagList = tagList;
        this.branchPanel = new SidePanel(branchTree);
        this.tagPanel = new SidePanel(tagList);
        this.component = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, branchPanel, tagPanel);

        final FocusToggleListener listener = new FocusToggleListener(this);
        branchTree.addFocusListener(listener);
        tagList.addFocusListener(listener);
        listener.updateButtons();
    }

    JComponent getComponent() {
        return component;
    }

    /**
     * A side that was disabled since it became active stops being the active side.
     */
    void updateRecursive() {
        if (recursiveState != null && !(recursiveState.booleanValue() ? (JComponent) tagList : branchTree).isEnabled()) {
            recursiveState = null;
        }
    }

    static final class SidePanel extends JPanel {
        private boolean active;

        SidePanel(JComponent content) {
            super(new BorderLayout());
            add(new JScrollPane(content), BorderLayout.CENTER);
            setActive(false);
        }

        boolean isActive() {
            return active;
        }

        void setActive(boolean active) {
            this.active = active;
            setBorder(BorderFactory.createLineBorder(active ? Color.GRAY : getBackground(), 2));
        }
    }
}
