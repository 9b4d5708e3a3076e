package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * The stored list of known projects, kept as the nodes of a project tree model; the project
 * manager tree sees them as the projects of one root group, and the order the user gives them
 * there becomes the list order. Adding or removing a project updates the model's listeners.
 * Stored as "Projects" with the projects as child nodes, in list order.
 */
public abstract class ProjectTreeBase implements Persistable, ProjectModel {
  private final ProjectTreeModel model = new ProjectTreeModel();
  private ProjectGroup rootGroup;

  protected ProjectTreeModel model() {
    return model;
  }

  public List<Project3> getProjects() {
    return model.getProjects();
  }

  /**
   * The project added last, or null when there is none.
   */
  public Project3 getLast() {
    final List<Project3> projects = getProjects();
    return projects.isEmpty() ? null : projects.get(projects.size() - 1);
  }

  /**
   * Adds the project at the end of the list; the data says that it is wanted there.
   */
  public void removeProject(Project3 project, ProjectData data) {
    Preconditions.checkNotNull(project);
    root().add(new DefaultMutableTreeNode(project, false));
    changed();
  }

  public abstract void removeProject(Persistable node, ProjectData data);

  /**
   * Removes the node of this very project; a project not in the list is ignored.
   */
  public void remove(Project3 project) {
    final DefaultMutableTreeNode node = model.nodeFor(project);
    if (node != null) {
      node.removeFromParent();
      changed();
    }
  }

  public ProjectGroup getRootGroup() {
    if (rootGroup == null) {
      rootGroup = new ProjectGroup("");
      // The project tree needs the sorted area, where new projects go, under the root group.
      final SortedArea area = new SortedArea();
      rootGroup.add(area);
      int index = 0;
      for (Iterator it = getProjects().iterator(); it.hasNext();) {
        area.insert(new Project((Project3) it.next()), index++);
      }
    }
    return rootGroup;
  }

  public ProjectEntry getSelectedEntry() {
    return getLast();
  }

  /**
   * Takes over the order of the projects in the root group, groups and the sorted area flattened
   * in tree order.
   */
  public void refresh() {
    final List ordered = new ArrayList();
    collect(getRootGroup().getEntries(), ordered);
    root().removeAllChildren();
    for (Iterator it = ordered.iterator(); it.hasNext();) {
      root().add(new DefaultMutableTreeNode(it.next(), false));
    }
    model.notifyChildren();
  }

  public void writeTo(StateWriter writer) {
    writer.visitCollection("projects", new ArrayList(getProjects()));
  }

  /**
   * Replaces the projects by those read.
   */
  public void readFrom(StateReader reader) {
    root().removeAllChildren();
    for (Iterator it = reader.readList("projects", new ArrayList()).iterator(); it.hasNext();) {
      root().add(new DefaultMutableTreeNode(it.next(), false));
    }
    changed();
  }

  private DefaultMutableTreeNode root() {
    return (DefaultMutableTreeNode) model.getRoot();
  }

  private void changed() {
    rootGroup = null;
    model.notifyChildren();
  }

  private static void collect(List entries, List projects) {
    for (Iterator it = entries.iterator(); it.hasNext();) {
      final TreeEntry entry = (TreeEntry) it.next();
      if (entry.getProject() != null) {
        projects.add(entry.getProject().getEntry());
      } else if (entry.getGroup() != null) {
        collect(entry.getGroup().getEntries(), projects);
      } else if (entry.getArea() != null) {
        for (Iterator ai = entry.getArea().getProjects().iterator(); ai.hasNext();) {
          projects.add(((Project) ai.next()).getEntry());
        }
      }
    }
  }
}
