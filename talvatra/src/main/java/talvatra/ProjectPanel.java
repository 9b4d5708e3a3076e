package talvatra;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The content of a project window: the docked panels (directories and files as the workspace,
 * changes, output and transactions around it). Reloading shows the window's current project
 * again.
 */
public final class ProjectPanel extends JPanel implements FrameContextProvider {
  private final ProjectWindow frame;

  public ProjectPanel(ProjectWindow frame, DockingController docking) {
    super(new BorderLayout());
    this.frame = Preconditions.checkNotNull(frame);
    add(docking.getComponent(), BorderLayout.CENTER);
  }

  public Context getFrameContext() {
    return frame.getContext();
  }

  public ProjectWindow getFrame() {
    return frame;
  }

  /**
   * A project that has left the project list is closed (one opened without being kept in the list
   * stays); otherwise the title and the panels show the project as it now is.
   */
  public void reload() {
    final Project3 project = frame.getProject();
    if (project != null && frame.isListed() && !frame.getApplication().getProjectList().containsProject(project)) {
      frame.closeProject();
    }
    frame.updateTitle();
    revalidate();
    repaint();
  }
}
