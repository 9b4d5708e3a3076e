/*
 * Form for tab size, whitespace display and line numbers. load copies a settings object into the
 * controls, save copies the controls back, applyTo registers the controls in a FormRegistry, and
 * createPanel lays them out. The static factories pair it with a direct or a model-backed editor
 * inside a SettingsAction.
 */
package talvatra;

import javax.swing.JComponent;

public class TextViewSettingsForm
{
	/**
	 * The editor works on a model built from initialValue; modifiable is refreshed when the dialog
	 * is confirmed.
	 */
	public static SettingsAction createAction(Refreshable modifiable, TextComponentViewSettings initialValue, ValueSource resources)
    {
		return new SettingsAction(new DirectSettingsEditor(initialValue), modifiable, resources);
    }

	/**
	 * Edits go to a copy of the model's value and reach the model itself only when the dialog's
	 * profile check box is selected.
	 */
	public static Action2 createModelAction(Refreshable modifiable, ProfileSelection model, ValueSource resources)
	{
		return new SettingsAction(new ModelBackedSettingsEditor(model), modifiable, resources);
	}

	private final TabSizeSlider tabSizeSlider = new TabSizeSlider(SettingsTexts.getTabSizeLabel());
	private final CheckBoxItem showWhitespacesCheckBox = new CheckBoxItem(SettingsTexts.getShowWhitespacesLabel());
	private final CheckBoxItem showLineNumbersCheckBox = new CheckBoxItem(SettingsTexts.getShowLineNumbersLabel());

	public void load(TextComponentViewSettings settings)
	{
		// setTabSize clamps to 1..16, so any stored value maps to a slider position.
		tabSizeSlider.setTabSize(settings.getTabSize());
		showWhitespacesCheckBox.setSelected(settings.isShowWhitespaces());
		showLineNumbersCheckBox.setSelected(settings.isShowLineNumbers());
	}

	public void save(TextComponentViewSettings settings)
	{
		settings.setTabSize(tabSizeSlider.getTabSize());
		settings.setShowWhitespaces(showWhitespacesCheckBox.isSelected());
		settings.setShowLineNumbers(showLineNumbersCheckBox.isSelected());
	}

	public JComponent createPanel()
	{
		// Four columns and five rows are declared, with gap rows between three content rows, one
		// for each control.
		EditorLayouts layouts = new EditorLayouts();
		layouts.addColumnNoStretch();
		layouts.addColumnBetweenEditorComponents();
		layouts.addColumnStretchIfRequired();
		layouts.addColumnStretchIfRequired();
		layouts.addRowNoStretch();
		layouts.addRowBetweenComponents();
		layouts.addRowNoStretch();
		layouts.addRowBetweenComponents();
		layouts.addRowNoStretch();

		layouts.addEditor(tabSizeSlider, 0, 0);
		layouts.addComponent(showWhitespacesCheckBox.getComponent(), 2, 0, 1, 4, true, true, true, false);
		layouts.addComponent(showLineNumbersCheckBox.getComponent(), 4, 0, 1, 4, true, true, true, false);
		return layouts.getContainer();
	}

	public void applyTo(FormRegistry model)
	{
		tabSizeSlider.addTo(model);
		showWhitespacesCheckBox.addTo(model);
		showLineNumbersCheckBox.addTo(model);
	}
}
