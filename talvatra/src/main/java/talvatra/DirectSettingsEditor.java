/*
 * Settings editor that edits a TextComponentViewSettings object through a ProfileSelection model
 * built from it. load and save move values between the form and the model's value, and apply
 * commits the model. It reports itself as not model-backed, so SettingsPanelComponent hides the
 * profile check box.
 */
package talvatra;

import javax.swing.JComponent;

final class DirectSettingsEditor
	implements SettingsEditor
{
	private final TextViewSettingsForm form;
	private final ProfileSelection model;
	final TextComponentViewSettings settings;

	DirectSettingsEditor(TextComponentViewSettings viewSettings)
	{
		settings = viewSettings;
		form = new TextViewSettingsForm();
		model = TextComponentViewSettings.createModel(settings);
	}

	public void load()
	{
		form.load((TextComponentViewSettings)model.getValue());
	}

	public void save()
	{
		form.save((TextComponentViewSettings)model.getValue());
	}

	/**
	 * Only the working model is committed; applyProfile is not read here.
	 */
	public void apply(boolean applyProfile)
	{
		model.commit();
	}

	public void configure(FormRegistry model)
	{
		form.applyTo(model);
	}

	public JComponent getPanel()
	{
		return form.createPanel();
	}

	public boolean isModelBacked()
	{
		return false;
	}
}
