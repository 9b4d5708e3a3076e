/*
 * Draws font names in a combo list. Once a separator index is set, it adds a heading row above the
 * first entry and above the entry at that index. The heading is a label between two stretching
 * horizontal separators, and the normal cell is placed below it in the same container.
 */
package talvatra;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JSeparator;

class FontListRenderer extends ListRendererBase {
	/**
	 * -1 means no headings. FontComboFocusListener sets it to the size of the first font group.
	 */
	private int separatorIndex = -1;

	@Override
	public Component getListCellRendererComponent(JList list, Object obj, int i, boolean isSelected, boolean cellHasFocus) {
		final Component component = super.getListCellRendererComponent(list, obj, i, isSelected, cellHasFocus);
		// Swing renders the closed combo box's own cell with index -1, which gets no heading.
		// Index 0 starts the fixed-width group and separatorIndex starts the other group; with
		// separatorIndex 12, for example, rows 0 and 12 get headings.
		if (i >= 0 && separatorIndex >= 0 && (i == 0 || i == separatorIndex)) {
			final JComponent jcomponent = (JComponent) component;
			// The columns are stretch, gap, label, gap, stretch, which keeps the label centered
			// between the two separators. Row 1 holds the plain cell across all five columns.
			final EditorLayouts layout = new EditorLayouts();
			layout.addColumnStretchOnResize(20);
			layout.addColumnBetweenEditorComponents();
			layout.addColumnNoStretch();
			layout.addColumnBetweenEditorComponents();
			layout.addColumnStretchOnResize(20);
			layout.addRowNoStretch();
			layout.addRowNoStretch();
			layout.addComponent(new JSeparator(JSeparator.HORIZONTAL), 0, 0, 1, 1, false, true, false, true);
			layout.addComponent(new JLabel(i == separatorIndex ? "Non-fixed width fonts" : "Fixed width fonts"), 0, 2);
			layout.addComponent(new JSeparator(JSeparator.HORIZONTAL), 0, 4, 1, 1, false, true, false, true);
			layout.addComponent(jcomponent, 1, 0, 1, 5);
			final JComponent container = layout.getContainer();
			// Not opaque, so the list's own background shows around the heading.
			container.setOpaque(false);
			return container;
		}
		return component;
	}

	public void setSeparatorIndex(int i) {
		separatorIndex = i;
	}

	@Override
	protected String getDisplayText(Object obj) {
		// A null item gives null text, not the string "null".
		return obj != null ? obj.toString() : null;
	}
}
