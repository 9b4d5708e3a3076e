/*
 * Action that shows a settings dialog for one SettingsEditor and refreshes the given Refreshable
 * when Dialogs.confirm returns true.
 */
package talvatra;

public final class SettingsAction extends Action2
{
	private final Refreshable model;
	private final ValueSource resources;
	private final SettingsEditor editor;

	/**
	 * All three arguments go through Checks.notNull.
	 */
	public SettingsAction(SettingsEditor editor, Refreshable model, ValueSource resources)
	{
		this.editor = Checks.notNull(editor);
		this.model = Checks.notNull(model);
		this.resources = Checks.notNull(resources);
	}

	@Override
	public void run()
	{
		if (Dialogs.confirm(new SettingsPanelComponent(editor), resources))
			model.refresh();
	}
}
