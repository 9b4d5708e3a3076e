package talvatra;

/**
 * Combines the provider interfaces that actions use with repository info, the action context and
 * preferences.
 */
public interface Context extends ChangeSetModelProvider, CommandContext, CommandExecutor, FormatterProvider, LayoutProvider, WorkingCopyHolder, ClientContextHolder
{
  Validatable getRepositoryInfo();

  ActionContext getActionContext();

  Preferences getPreferences();
}
