package talvatra;

import javax.swing.JFrame;
import javax.swing.JMenuBar;

/**
 * What the window manager asks of the application: the menu bar of a frame that shows no project
 * (the hidden frame on macOS, with the actions that need no window: a new project window, exit),
 * and, once the last window has closed, the saving of all settings.
 */
final class MenuBarBuilder implements WindowLifecycle {
  private final Project2 project;
  private final ActionSetRegistry registry;
  private final MainMenuBuilder menus;

  MenuBarBuilder(Project2 project, ActionSetRegistry registry, MainMenuBuilder menus) {
    this.project = Preconditions.checkNotNull(project);
    this.registry = Preconditions.checkNotNull(registry);
    this.menus = Preconditions.checkNotNull(menus);
  }

  public JMenuBar createMenuBar(JFrame frame) {
    final ActionRegistry actions = new ActionRegistry();
    actions.register(ProjectActions.newProjectWindowAction, new NewWindowAction(project), menus);
    actions.register(ProjectActions.exitAction, new ExitAction(project.getGlobalWindowContext().getManager()), menus);
    return project.getRepositoryTree().build(actions, frame);
  }

  /**
   * The action sets are brought up to date for the next window, and the settings are saved.
   */
  public void onAllWindowsClosed() {
    registry.updateAll();
    project.saveSettings();
  }

  /**
   * Opens another project window.
   */
  private static final class NewWindowAction extends Action2 {
    private final Project2 project;

    NewWindowAction(Project2 project) {
      this.project = project;
    }

    public void perform() {
      project.startSession();
    }
  }
}
