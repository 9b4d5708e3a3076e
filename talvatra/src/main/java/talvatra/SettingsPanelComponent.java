/*
 * Dialog content for a SettingsEditor. It registers the form's controls and an "apply to profile"
 * check box in a FormRegistry, fills the form from the editor's settings, and on dismiss writes
 * the form back and applies it. The check box is offered only for model-backed editors.
 */
package talvatra;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

final class SettingsPanelComponent extends DefaultActionPane
{
	private final SettingsEditor editor;
	private final JCheckBox checkBox;

	public SettingsPanelComponent(SettingsEditor editor)
	{
		this.editor = Checks.notNull(editor);
		checkBox = new JCheckBox(SettingsTexts.getCategoryName());

		setTitle(SettingsTexts.getTitle());
		setResizable(false);
	}

	@Override
	protected void buildContent()
	{
		super.buildContent();

		// Fills the form only after the superclass has built the content.
		editor.load();
	}

	@Override
	protected JComponent createContentPanel()
	{
		// The check box is registered before the editor adds its own controls, and install runs
		// only once all of them are registered.
		FormRegistry registry = FormRegistry.create();
		registry.add(checkBox);

		editor.configure(registry);

		registry.install();

		JComponent panel = editor.getPanel();

		if (panel == null)
			throw new IllegalStateException("@NotNull method must not return null");

		return panel;
	}

	@Override
	protected void dismiss()
	{
		// The check box state is read before save and apply. apply receives it as applyProfile; a
		// direct editor does not use it.
		boolean selected = checkBox.isSelected();

		editor.save();
		editor.apply(selected);

		super.dismiss();
	}

	@Override
	protected JButton createPrimaryButton(ButtonBar buttonBar)
	{
		// The check box is only offered when the settings are backed by a shared model
		if (editor.isModelBacked())
			buttonBar.addCheckBox(checkBox);

		return super.createPrimaryButton(buttonBar);
	}
}
