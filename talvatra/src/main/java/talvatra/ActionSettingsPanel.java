package talvatra;

import javax.swing.JComponent;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

/**
 * The part of the text editor's behaviour settings that concerns taking changes in the compare and
 * merge views: whether the caret then moves on to the next change.
 */
public final class ActionSettingsPanel {
	private final CheckBoxItem focusNextCheck = new CheckBoxItem("After taking a change, go to the next change");

	public void loadSettings(TextActionSettings actionSettings) {
		focusNextCheck.setSelected(actionSettings.isSelected());
	}

	public void saveSettings(TextActionSettings actionSettings) {
		actionSettings.setFocusNextChangeAfterTakingChange(focusNextCheck.isSelected());
	}

	public void bindContext(LayoutContext layoutContext) {
		focusNextCheck.addTo(layoutContext);
	}

	public JComponent createPanel() {
		final TableGridLayoutFactory layout = new TableGridLayoutFactory();
		layout.addColumnStretchOnResize();
		layout.addRowNoStretch();
		layout.addComponent(focusNextCheck.getComponent(), 0, 0, 1, 1, true, true, true, false);
		return layout.getContainer();
	}
}
