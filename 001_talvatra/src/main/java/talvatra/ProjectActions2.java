package talvatra;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * The project-level operations of one project window: finding a known project by its root,
 * opening chosen projects, and the state the open-working-copy wizard starts from.
 */
public final class ProjectActions2 {
  private final ProjectWindow window;
  private final ProjectList projects;
  private final Preferences preferences;

  public ProjectActions2(ProjectWindow window, ProjectList projects, Preferences preferences) {
    this.window = Preconditions.checkNotNull(window);
    this.projects = Preconditions.checkNotNull(projects);
    this.preferences = Preconditions.checkNotNull(preferences);
  }

  /**
   * The known project that has exactly this directory among its roots, or null.
   */
  public Project3 findProjectByRoot(File root) {
    for (Project3 project : projects.getProjects()) {
      if (project.getRoots().getFiles().contains(root)) {
        return project;
      }
    }
    return null;
  }

  /**
   * True while the window shows a project, which the wizard then edits rather than adds.
   */
  public boolean canRemove() {
    return window.getProject() != null;
  }

  /**
   * The options projects are opened with.
   */
  public OpenProjectOptions getFormat() {
    return preferences.getProjectSettings();
  }

  /**
   * Opens the first project in this window (when it is idle and empty) and each other one in a
   * new window.
   */
  public void execute(List chosen) {
    for (Iterator iterator = chosen.iterator(); iterator.hasNext();) {
      final Project3 project = (Project3) iterator.next();
      ProjectWindow target = window;
      if (target.getProject() != null || target.isBusy()) {
        target = window.getApplication().startSession();
      }
      target.prepareOpen();
      target.openProject(project, null);
    }
  }
}
