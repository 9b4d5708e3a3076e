/*
 * Action that shows the working-copy tree panel for the known projects, then writes the project
 * list to the workspace preferences. The panel is created on the first run and reused, so later
 * runs only refresh its items before saving. A failed save is reported to the user and logged, not
 * rethrown.
 */
package talvatra;

import java.io.IOException;

public final class OpenProjectTask extends Action2
{
    private static final Logger2 logger = LoggerFactory2.getLogger("talvatra.project");

    private final ProjectView projectSource;
    private final Preferences workingCopies;
    private final ProjectDefaultsManager settingsBase;
    private final ProjectList projectLoader;
    private final ActionDescriber viewModel;
    private final ValueSource parentFrame;
    /**
     * Null until the first run; kept so that repeated runs share one panel.
     */
    private WorkingCopyTreePanel dialog;

    public OpenProjectTask(final ProjectView view, final ProjectContext context,
        final ActionDescriber viewModel, final ValueSource parentFrame)
    {
      this.projectSource = Preconditions.checkNotNull(view);
      workingCopies = context.getWorkspace();
      settingsBase = context.getSettingsProvider();
      projectLoader = context.getProjects();
      this.viewModel = viewModel;
      this.parentFrame = Preconditions.checkNotNull(parentFrame);
    }

    @Override
    public void run()
    {
      if (dialog == null)
      {
        dialog = new WorkingCopyTreePanel(projectSource.getContextMenu().getManager(), workingCopies, settingsBase, viewModel, parentFrame);
      }

      dialog.setItems(projectLoader);

      try
      {
        // The list is saved on every run, after the panel has been given the items.
        projectLoader.save(workingCopies);
      }
      catch (final IOException e)
      {
        ErrorHandler.handleIoError(e, parentFrame, logger);
      }
    }
}
