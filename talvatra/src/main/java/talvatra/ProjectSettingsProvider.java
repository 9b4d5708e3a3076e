/*
 * Reads the session's project settings field on each call instead of keeping a copy.
 */
package talvatra;

class ProjectSettingsProvider implements SettingsProvider3
{
	final SessionContext2 context;

	ProjectSettingsProvider(SessionContext2 context)
	{
		this.context = context;
	}

	public ProjectSettings getSettings()
	{
		return context.projectSettings;
	}
}
