/*
 * Edits the caret and Enter-key options of a TextActionSettings object through five check boxes.
 * loadSettings copies the stored flags into the boxes and saveSettings copies them back, while
 * bindContext hands each box to a shared LayoutContext and createPanel places them in a grid. The
 * panel listens only to the autoindent box. Its updating flag stops that listener from reacting
 * while loadSettings sets the boxes; afterwards the dependent boxes are enabled or disabled once
 * to match.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

public final class BehaviorPanel implements MessageListener {
	private final CheckBoxItem homeKeyCheck;
	private final CheckBoxItem limitCursorCheck;
	private final CheckBoxItem autoIndentCheck;
	private final CheckBoxItem previousIndentCheck;
	private final CheckBoxItem trimWhitespaceCheck;
	/**
	 * True only while loadSettings is changing the boxes, so onMessage ignores the change events
	 * those calls raise.
	 */
	private boolean updating;

	public BehaviorPanel() {
		homeKeyCheck = new CheckBoxItem("Pressing Home jumps to first non-whitespace character");
		limitCursorCheck = new CheckBoxItem("Limit left and right cursor moves to current line");
		autoIndentCheck = new CheckBoxItem("Autoindent new lines");
		previousIndentCheck = new CheckBoxItem("Use indentation from previous non-empty line");
		trimWhitespaceCheck = new CheckBoxItem("Trim whitespace");
		// Only the autoindent box affects the others, so it alone gets the listener.
		autoIndentCheck.addListener(this);
	}

	@Override
	public void onMessage(ChangeEvent2 e) {
		if (updating) {
			return;
		}
		syncDependentChecks();
	}

	/**
	 * The flag is cleared in finally so a failing getter cannot leave the listener muted.
	 * syncDependentChecks then runs once, instead of once per box.
	 */
	public void loadSettings(TextActionSettings actionSettings) {
		updating = true;
		try {
			homeKeyCheck.setSelected(actionSettings.isSmartHome());
			limitCursorCheck.setSelected(actionSettings.isCursorLeftRightLimitToLine());
			autoIndentCheck.setSelected(actionSettings.isSmartEnterAutoIndent());
			previousIndentCheck.setSelected(actionSettings.isSmartEnterIgnoreEmptyLines());
			trimWhitespaceCheck.setSelected(actionSettings.isSmartEnterDeleteWhitespace());
		} finally {
			updating = false;
		}
		syncDependentChecks();
	}

	public void saveSettings(TextActionSettings actionSettings) {
		actionSettings.setSmartHome(homeKeyCheck.isSelected());
		actionSettings.setCursorLeftRightLimitToLine(limitCursorCheck.isSelected());
		final boolean autoIndent = autoIndentCheck.isSelected();
		actionSettings.setSmartEnterAutoIndent(autoIndent);
		// When autoindent is off, the two dependent flags in actionSettings keep their earlier
		// values, since their boxes are disabled and not read.
		if (autoIndent) {
			actionSettings.setSmartEnterIgnoreEmptyLines(previousIndentCheck.isSelected());
			actionSettings.setSmartEnterDeleteWhitespace(trimWhitespaceCheck.isSelected());
		}
	}

	public void bindContext(LayoutContext layoutContext) {
		homeKeyCheck.addTo(layoutContext);
		limitCursorCheck.addTo(layoutContext);
		autoIndentCheck.addTo(layoutContext);
		previousIndentCheck.addTo(layoutContext);
		trimWhitespaceCheck.addTo(layoutContext);
	}

	public JComponent createPanel() {
		final TableGridLayoutFactory tablegridlayoutfactory = new TableGridLayoutFactory();
		// Column 0 is a fixed indentation and column 1 stretches. The three top boxes span both
		// columns, while the two dependent boxes sit in column 1 only, so they appear indented
		// under the autoindent box.
		tablegridlayoutfactory.addColumnIndentation();
		tablegridlayoutfactory.addColumnStretchOnResize();
		// Boxes go in even rows 0 to 8. Of the odd rows, the first two are separators after the
		// first two boxes, and the last two are smaller gaps inside the autoindent group.
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addRowSeparator();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addRowSeparator();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addRowBetweenComponents();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addRowBetweenComponents();
		tablegridlayoutfactory.addRowNoStretch();
		tablegridlayoutfactory.addComponent(homeKeyCheck.getComponent(), 0, 0, 1, 2, true, true, true, false);
		tablegridlayoutfactory.addComponent(limitCursorCheck.getComponent(), 2, 0, 1, 2, true, true, true, false);
		tablegridlayoutfactory.addComponent(autoIndentCheck.getComponent(), 4, 0, 1, 2, true, true, true, false);
		tablegridlayoutfactory.addComponent(previousIndentCheck.getComponent(), 6, 1, 1, 1, true, true, true, false);
		tablegridlayoutfactory.addComponent(trimWhitespaceCheck.getComponent(), 8, 1, 1, 1, true, true, true, false);
		return tablegridlayoutfactory.getContainer();
	}

	/**
	 * Enables the two dependent boxes exactly when autoindent is checked; their checked state is
	 * left as it is.
	 */
	private void syncDependentChecks() {
		final boolean isSelected = autoIndentCheck.isSelected();
		previousIndentCheck.setEnabled(isSelected);
		trimWhitespaceCheck.setEnabled(isSelected);
	}
}
