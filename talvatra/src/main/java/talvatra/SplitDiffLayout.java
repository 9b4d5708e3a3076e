/*
 * Stacks the left and right panes vertically in a JSplitPane. Each has its own three-row grid with
 * the header on top and the scroll companion and pane below. No connector is placed in this
 * layout.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JSplitPane;

final class SplitDiffLayout extends DiffLayout {
	SplitDiffLayout(final String name) {
		super(name);
	}

	@Override
	public JComponent createLayout(final DiffPanel diffPanel) {
		// The outer columns of both grids are registered in these shared groups, which ties the
		// edge columns of the top and bottom grids together.
		final TableGridGroup leftColumns = new TableGridGroup();
		final TableGridGroup rightColumns = new TableGridGroup();

		final TableGridLayoutFactory leftLayoutFactory = new TableGridLayoutFactory();
		leftLayoutFactory.addColumnNoStretch(0, leftColumns);
		leftLayoutFactory.addColumnStretchOnResize(200);
		leftLayoutFactory.addColumnNoStretch(0, rightColumns);
		leftLayoutFactory.addRowNoStretch();

		leftLayoutFactory.addRowBetweenComponents();
		leftLayoutFactory.addRowStretchOnResize();

		leftLayoutFactory.addComponent(diffPanel.getLeftHeader(), 0, 1);
		// The left scroll goes in column 0 of the top grid and the right scroll in column 2 of the
		// bottom grid, so the two grids mirror each other.
		leftLayoutFactory.addComponent(diffPanel.getLeftScroll(), 2, 0);
		leftLayoutFactory.addComponent(diffPanel.getLeftPane().getScrollPane(), 2, 1);

		final TableGridLayoutFactory rightLayoutFactory = new TableGridLayoutFactory();
		rightLayoutFactory.addColumnNoStretch(0, leftColumns);
		rightLayoutFactory.addColumnStretchOnResize(200);
		rightLayoutFactory.addColumnNoStretch(0, rightColumns);
		rightLayoutFactory.addRowNoStretch();

		rightLayoutFactory.addRowBetweenComponents();
		rightLayoutFactory.addRowStretchOnResize();

		rightLayoutFactory.addComponent(diffPanel.getRightHeader(), 0, 1);
		rightLayoutFactory.addComponent(diffPanel.getRightPane().getScrollPane(), 2, 1);
		rightLayoutFactory.addComponent(diffPanel.getRightScroll(), 2, 2);

		final JSplitPane sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT, leftLayoutFactory.getContainer(), rightLayoutFactory.getContainer());
		// A resize weight of 0.5 shares any change in height equally between the top and bottom
		// components.
		sp.setResizeWeight(0.5);
		return sp;
	}
}
