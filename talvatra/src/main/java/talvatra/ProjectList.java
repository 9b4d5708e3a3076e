/*
 * Loads, edits and saves the project list kept in the file projects.xml resolved through
 * TempFiles. load reads the file, drops projects that have no root, and when the validatable
 * reports invalid, cuts every project with several roots down to its first root and copies the
 * file aside with a .multiple-roots suffix. Format errors are reported to the error sinks and a
 * missing file is logged as a warning; in each of these cases an empty list is returned.
 * removeProject first removes tree nodes of projects matched by FileRootSet.containsAll against
 * the given project's roots, then lets the base class remove the project itself.
 */
package talvatra;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Set;

public final class ProjectList extends ProjectTreeBase {
  private static final File projectsFile = TempFiles.resolve("projects.xml");
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.projects");

  // construction and disposal =====================================================================

  public static ProjectList load(final Set<MessageSink> errorSinks, final Preferences preferences, Validatable validatable) {
    try {
      final ProjectList projectList = (ProjectList) XmlPersistence.read(XmlPersistence.openStream(projectsFile),
          ProjectSerializationSetup.createSerializer(preferences), XmlOptions.defaults());
      // Iterates over a copy so that remove can change the project list during the loop.
      for (Project3 project : new ArrayList<Project3>(projectList.getProjects())) {
        if (project.getRoots().getFiles().isEmpty()) {
          log.info("Project " + project.getName() + " has not root; will be removed from the project list now.");
          projectList.remove(project);
        }
      }

      // if more than a single root was configured, try to solve this problem now:
      if (!validatable.isValid()) {
        boolean modifiedProjectList = false;
        for (Project3 project : projectList.getProjects()) {
          FileRootSet roots = project.getRoots();
          if (roots.getFiles().size() > 1) {
            // Keeps only the first root and drops the others; for example roots [a, b] become [a].
            File root = (File) roots.getFiles().get(0);
            log.info("Retaining single root " + root + " for project " + project.getName());
            project.setRoots(new FileRootSet(root));
            modifiedProjectList = true;
          }
        }
        // The copy is made only when some project was changed, and it is taken from the file on
        // disk, which load has not rewritten. A failed copy is logged and loading goes on.
        if (modifiedProjectList) {
          final String pathRoot = projectsFile.getAbsolutePath();
          try {
            final File oldFile = new File(pathRoot + ".multiple-roots");
            FileCopier.copy(projectsFile, oldFile);
            log.info("Original " + projectsFile + " has been copied to " + oldFile + ".");
          } catch (IOException ioe) {
            log.info(ioe.getMessage(), ioe);
          }
        }
      }

      return projectList;
    } catch (final KeywordFormatException e) {
      ErrorHandler.handleFileError(e, projectsFile, log, errorSinks);
    } catch (final XmlElementException e) {
      ErrorHandler.handleFileError(e, projectsFile, log, errorSinks);
    } catch (final FileNotFoundException e) {
      ErrorHandler.warnMissingFile(e, projectsFile, log);
    }
    // Reached only after one of the caught exceptions.
    return new ProjectList();
  }

  // Business methods ==============================================================================

  public void removeProject(final Project3 project, ProjectData listener) {
    removeProjectsWithRoot(project.getRoots());
    super.removeProject(project, listener);
  }

  /**
   * Compares by identity, not equals, so an equal but distinct Project3 is not found.
   */
  public boolean containsProject(Project3 project) {
    for (Project3 listProject : model().getProjects()) {
      if (listProject == project) {
        return true;
      }
    }
    return false;
  }

  public void save(Preferences preferences) throws IOException {
    try {
      XmlDocument<ProjectList> document = XmlPersistence
          .serialize(this, "Projects", ProjectSerializationSetup.createSerializer(preferences));
      XmlPersistence.write(document, projectsFile, "UTF-8");
    } catch (final KeywordFormatException e) {
      Preconditions.rethrow(e);
    }
  }

  // Utility methods ===============================================================================

  private boolean removeProjectsWithRoot(FileRootSet fileRoots) {
    ProjectTreeModel m = model();
    boolean was = false;
    for (Project3 project : m.getProjects()) {
      if (FileRootSet.containsAll(fileRoots, project.getRoots())) {
        Preconditions.require(m.nodeFor(project)).removeFromParent();
        was = true;
      }
    }
    return was;
  }

  @Override
  public void removeProject(final Persistable node, ProjectData listener) {
    removeProject((Project3) node, listener);
  }
}
