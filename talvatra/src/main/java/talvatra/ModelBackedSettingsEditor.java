/*
 * Settings editor that works on a copy of a shared ProfileSelection's value. Form edits go into
 * that copy; apply commits the copy and, when asked, the shared selection too. It reports itself
 * as model-backed, so SettingsPanelComponent shows the check box that sets applyProfile.
 */
package talvatra;

import javax.swing.JComponent;

final class ModelBackedSettingsEditor
	implements SettingsEditor
{
	private final TextViewSettingsForm form;
	private final ProfileSelection model;
	final ProfileSelection settingsModel;

	ModelBackedSettingsEditor(ProfileSelection selection)
	{
		settingsModel = selection;
		form = new TextViewSettingsForm();
		// The working model wraps the selection's value at the time of construction; later changes
		// to the selection are not picked up.
		model = TextComponentViewSettings.createModel((TextComponentViewSettings)settingsModel.getValue());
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
		return true;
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
	 * Commits the working model first. The shared selection is committed only when applyProfile is
	 * true, which is the dialog's check box state.
	 */
	public void apply(boolean applyProfile)
	{
		model.commit();

		if (applyProfile)
			settingsModel.commit();
	}
}
