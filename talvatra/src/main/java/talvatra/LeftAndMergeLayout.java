/*
 * Builds a five-column grid that holds only the left and right panes, joined by the left
 * connector; no merge pane is placed. Columns 1 and 3 hold the scroll panes and are the only ones
 * that stretch, with the view strips on the outer edges.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

final class LeftAndMergeLayout extends MergeLayout {
    LeftAndMergeLayout(String label) {
        super(label);
    }

    @Override
    public JComponent buildLayout(MergeView view) {
        TableGridLayoutFactory factory = new TableGridLayoutFactory();
        factory.addColumnNoStretch();
        factory.addColumnStretchOnResize();
        factory.addColumnNoStretch();
        factory.addColumnStretchOnResize();
        factory.addColumnNoStretch();
        // Row 0 holds the caller's left and right components, and row 1 is spacing. Row 2 holds
        // the content and is the only row that grows.
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowStretchOnResize();
        factory.addComponent(view.getLeftComponent(), 0, 1);
        factory.addComponent(view.getRightComponent(), 0, 3);
        factory.addComponent(view.getLeftView(), 2, 0);
        factory.addComponent(view.getLeftScrollPane(), 2, 1);
        factory.addComponent(view.getLeftConnector(), 2, 2);
        factory.addComponent(view.getRightScroll(), 2, 3);
        factory.addComponent(view.getRightView(), 2, 4);
        return factory.getContainer();
    }
}
