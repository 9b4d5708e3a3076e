/*
 * Builds two grids stacked in a vertical split pane. The upper grid shows the left and merge panes
 * side by side, and the lower grid shows the right pane alone. This layout places no connector
 * panels.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

final class LeftRightAboveMergeLayout extends MergeLayout {
    LeftRightAboveMergeLayout(String label) {
        super(label);
    }

    @Override
    public JComponent buildLayout(MergeView view) {
        // Column 0 of both grids is registered with this one group. It holds the left view in the
        // upper grid and stays empty in the lower one.
        TableGridGroup group = new TableGridGroup();
        TableGridLayoutFactory upperFactory = new TableGridLayoutFactory();
        upperFactory.addColumnNoStretch(0, group);
        upperFactory.addColumnStretchOnResize();
        // Spacing column between the left and merge scroll panes, which stretch in columns 1 and
        // 3.
        upperFactory.addColumnBetweenComponents();
        upperFactory.addColumnStretchOnResize();
        upperFactory.addColumnNoStretch();
        upperFactory.addRowNoStretch();
        upperFactory.addRowBetweenComponents();
        upperFactory.addRowStretchOnResize();
        upperFactory.addComponent(view.getLeftComponent(), 0, 1);
        upperFactory.addComponent(view.getMergeComponent(), 0, 3);
        upperFactory.addComponent(view.getLeftView(), 2, 0);
        upperFactory.addComponent(view.getLeftScrollPane(), 2, 1);
        upperFactory.addComponent(view.getMergeScroll(), 2, 3);
        upperFactory.addComponent(view.getMergeView(), 2, 4);
        TableGridLayoutFactory lowerFactory = new TableGridLayoutFactory();
        lowerFactory.addColumnNoStretch(0, group);
        lowerFactory.addColumnStretchOnResize();
        // Column 2 holds the right view strip, after the stretching right scroll pane in column 1.
        lowerFactory.addColumnNoStretch();
        lowerFactory.addRowNoStretch();
        lowerFactory.addRowBetweenComponents();
        lowerFactory.addRowStretchOnResize();
        lowerFactory.addComponent(view.getRightComponent(), 0, 1);
        lowerFactory.addComponent(view.getRightScroll(), 2, 1);
        lowerFactory.addComponent(view.getRightView(), 2, 2);
        // The top and bottom grids are stacked. Weight 0.5
        // gives each grid half of any extra height.
        JSplitPane pane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, upperFactory.getContainer(), lowerFactory.getContainer());
        pane.setResizeWeight(0.5);
        return pane;
    }
}
