/*
 * Builds a five-column grid with the right pane on the left, the right connector in the middle and
 * the merge pane on the right. Columns 1 and 3 hold the scroll panes and are the only ones that
 * stretch on resize.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

final class MergeAndRightLayout extends MergeLayout {
    MergeAndRightLayout(String label) {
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
        // Row 0 holds the caller's right and merge components above their scroll panes. Row 2
        // holds the content and is the only row that grows.
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowStretchOnResize();
        factory.addComponent(view.getRightComponent(), 0, 1);
        factory.addComponent(view.getMergeComponent(), 0, 3);
        factory.addComponent(view.getRightView(), 2, 0);
        factory.addComponent(view.getRightScroll(), 2, 1);
        factory.addComponent(view.getRightConnector(), 2, 2);
        factory.addComponent(view.getMergeScroll(), 2, 3);
        factory.addComponent(view.getMergeView(), 2, 4);
        return factory.getContainer();
    }
}
