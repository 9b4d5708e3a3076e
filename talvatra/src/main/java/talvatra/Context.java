package talvatra;

/**
 * Combines the provider interfaces that actions use with repository info, the action context and
 * preferences.
 */
public interface Context extends ChangeSetModelProvider, CommandContext, CommandExecutor, FormatterProvider, LayoutProvider, WorkingCopyHolder, ClientContextHolder, ValueSource
{
  Validatable getRepositoryInfo();

  ActionContext getActionContext();

  Preferences getPreferences();

  /**
   * Dialogs asked through a context are shown by its displayer.
   */
  default int indexOf(AbstractDialog2 dialog) {
    return getValueSource().indexOf(dialog);
  }

  default void refresh() {
    getValueSource().refresh();
  }

  // The names the actions ask a context for its parts by; each leads to the one it names.
  default ValueSource getOwner() {
    return getValueSource();
  }

  default ValueSource getSource() {
    return getValueSource();
  }

  /**
   * The context itself, which the actions hand on where a Context or a displayer is wanted; as a
   * displayer it shows dialogs through getValueSource (see indexOf).
   */
  default Context getContext() {
    return this;
  }

  default ValueSource getSettings() {
    return getValueSource();
  }

  default ValueSource getOutput() {
    return getValueSource();
  }

  default ValueSource getValues() {
    return getValueSource();
  }

  default ValueSource getWindow() {
    return getValueSource();
  }

  default LayoutStore getLayoutProvider() {
    return getLayoutStore();
  }

  /** The queue the context's background jobs run on. */
  default RunnableManager getQueue() {
    return getRunnableManager();
  }

  default RunnableManager getJobQueue() {
    return getRunnableManager();
  }

  default RunnableManager getTasks() {
    return getRunnableManager();
  }

  default RunnableManager getTaskRunner() {
    return getRunnableManager();
  }

  default RunnableManager getResources() {
    return getRunnableManager();
  }

  default LayoutStore getLayoutRegistry() {
    return getLayoutStore();
  }

  default WorkingCopy getRepository() {
    return getWorkingCopy();
  }

  /** Whether a working copy is open in the context: the apply-patch window opens only then. */
  default boolean isReady() {
    return getWorkingCopy() != null;
  }

  /** The queue the actions hand their command jobs to. */
  default RunnableManager getCommandExecutor() {
    return getRunnableManager();
  }

  /** The queue the export and downgrade actions hand their background jobs to. */
  default RunnableManager getJobManager() {
    return getRunnableManager();
  }

  default StatusEntryFactory getStatusEntryFactory() {
    return getEntryFactory();
  }

  default StatusEntryFactory getHandlerFactory() {
    return getEntryFactory();
  }

  /** The queue the plug-in actions' jobs run on. */
  default RunnableManager getJobScheduler() {
    return getRunnableManager();
  }
}
