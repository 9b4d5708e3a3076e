/*
 * Places both panes side by side in a single grid of five columns and three rows, with the
 * connector between them.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

final class SingleDiffLayout extends DiffLayout {
	SingleDiffLayout(final String name) {
		super(name);
	}

	@Override
	public JComponent createLayout(final DiffPanel diffPanel) {
		final TableGridLayoutFactory f = new TableGridLayoutFactory();
		final TableGridGroup panes = new TableGridGroup();
		// Columns are left scroll, left pane, connector, right pane, right scroll. The two pane
		// columns both use 200 and share the panes group, so they resize together.
		f.addColumnNoStretch();
		f.addColumnStretchOnResize(200, panes);

		f.addColumnNoStretch();
		f.addColumnStretchOnResize(200, panes);
		f.addColumnNoStretch();
		// Rows are headers, a gap, and the stretching content row. Components are added as (row,
		// column), so the headers sit above columns 1 and 3.
		f.addRowNoStretch();
		f.addRowBetweenComponents();
		f.addRowStretchOnResize();

		f.addComponent(diffPanel.getLeftHeader(), 0, 1);
		f.addComponent(diffPanel.getRightHeader(), 0, 3);

		f.addComponent(diffPanel.getLeftScroll(), 2, 0);
		f.addComponent(diffPanel.getLeftPane().getScrollPane(), 2, 1);
		f.addComponent(diffPanel.getConnector(), 2, 2);
		f.addComponent(diffPanel.getRightPane().getScrollPane(), 2, 3);
		f.addComponent(diffPanel.getRightScroll(), 2, 4);

		return f.getContainer();
	}
}
