package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The project-level operations of one project window: finding a known project by its root,
 * opening chosen projects, what runs after a check-out into a project, and the state the
 * open-working-copy wizard starts from.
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

  /**
   * What runs once a check-out into the directory has finished: the directory becomes one more
   * root of the project (unless one of its roots holds it already), which then opens again in this
   * window.
   */
  public Runnable createRunnable(final File directory, final Project3 project) {
    return new Runnable() {
      public void run() {
        if (project.getRoots().findContainingRoot(directory) == null) {
          final List files = new ArrayList(project.getRoots().getFiles());
          files.add(directory);
          project.setRoots(new FileRootSet(files));
        }
        open(project);
      }
    };
  }

  /**
   * What runs once the check-out for a new project has finished: with project data the project is
   * added to the project list; it opens in this window.
   */
  public Runnable createRunnable(final Project3 project, final ProjectData data) {
    return new Runnable() {
      public void run() {
        if (data != null) {
          projects.removeProject(project, data);
        }
        open(project);
      }
    };
  }

  /**
   * A new, empty project window, shown, for a project that is about to be checked out.
   */
  public ProjectView createProjectView(Boolean visible) {
    final ProjectWindow view = window.getApplication().startSession();
    view.setVisible(visible.booleanValue());
    return view;
  }

  /**
   * Opens the working copy in the directory as chosen: as a new project with the name (added to
   * the project list), as one more root of this window's project, in the project already rooted
   * there, or as a project of its own that is not kept in the list.
   */
  public void openWorkingCopy(File directory, ChoiceModel choice, String name, Project3 existing) {
    if (choice == ChoiceModel.CURRENT_PROJECT && window.getProject() != null) {
      createRunnable(directory, window.getProject()).run();
    } else if (choice == ChoiceModel.EXISTING_PROJECT && existing != null) {
      execute(Collections.singletonList(existing));
    } else {
      final Project3 project = Project3.openFromFile(directory, window.getApplication().getPlatformInfo());
      project.setName(name != null ? name : directory.getName());
      if (choice == ChoiceModel.NEW_PROJECT) {
        projects.removeProject(project, choice);
      }
      execute(Collections.singletonList(project));
    }
  }

  private void open(final Project3 project) {
    EdtChecks.runOnEdt(new Runnable() {
      public void run() {
        window.prepareOpen();
        window.openProject(project, null);
      }
    });
  }
}
