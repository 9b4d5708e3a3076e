/*
 * Builds the layout that shows all three panes side by side: left, right and merge. Each pane has
 * its view strip, and a connector panel follows the left and the right scroll panes.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

final class AllLayout extends MergeLayout {
    AllLayout(String label) {
        super(label);
    }

    @Override
    public JComponent buildLayout(MergeView view) {
        TableGridLayoutFactory factory = new TableGridLayoutFactory();
        // There are eight columns, and only columns 1, 3 and 6 stretch, so on resize only the
        // left, right and merge scroll panes widen.
        factory.addColumnNoStretch();
        factory.addColumnStretchOnResize();
        factory.addColumnNoStretch();
        factory.addColumnStretchOnResize();
        factory.addColumnNoStretch();
        factory.addColumnNoStretch();
        factory.addColumnStretchOnResize();
        factory.addColumnNoStretch();
        // The caller's left, right and merge components sit in row 0 above their scroll panes. Row
        // 1 is spacing, and row 2 holds the content and is the only row that grows.
        factory.addRowNoStretch();
        factory.addRowBetweenComponents();
        factory.addRowStretchOnResize();
        factory.addComponent(view.getLeftComponent(), 0, 1);
        factory.addComponent(view.getRightComponent(), 0, 3);
        factory.addComponent(view.getMergeComponent(), 0, 6);
        factory.addComponent(view.getLeftView(), 2, 0);
        factory.addComponent(view.getLeftScrollPane(), 2, 1);
        factory.addComponent(view.getLeftConnector(), 2, 2);
        factory.addComponent(view.getRightScroll(), 2, 3);
        factory.addComponent(view.getRightView(), 2, 4);
        factory.addComponent(view.getRightConnector(), 2, 5);
        factory.addComponent(view.getMergeScroll(), 2, 6);
        factory.addComponent(view.getMergeView(), 2, 7);
        return factory.getContainer();
    }
}
