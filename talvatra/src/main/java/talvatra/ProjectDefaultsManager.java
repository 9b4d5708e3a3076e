package talvatra;

import java.io.FileNotFoundException;
import java.io.File;
import java.io.IOException;
import java.util.Set;

/**
 * The settings a new project starts with, kept in project-defaults.xml, and the client contexts
 * for work that runs outside any project (check-out, repository browser), built from them.
 */
public final class ProjectDefaultsManager {
  private static final File defaultsFile = TempFiles.resolve("project-defaults.xml");
  private static final String ROOT = "TalvaTra-Project-Defaults";
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.projectDefaults");

  private final ProjectSettings defaults;
  private final Preferences preferences;

  /**
   * A damaged file is reported through unreadableFiles and a missing one only logged; both give
   * fresh defaults.
   */
  public static ProjectDefaultsManager load(Set unreadableFiles, Preferences preferences) {
    try {
      return new ProjectDefaultsManager((ProjectSettings) XmlPersistence.read(XmlPersistence.open(defaultsFile),
          ProjectSettings.buildRegistry(preferences), XmlOptions.create()), preferences);
    } catch (KeywordFormatException e) {
      ErrorHandler.handleFileError(e, defaultsFile, log, unreadableFiles);
    } catch (XmlElementException e) {
      ErrorHandler.handleFileError(e, defaultsFile, log, unreadableFiles);
    } catch (FileNotFoundException e) {
      ErrorHandler.warnMissingFile(e, defaultsFile, log);
    }
    return new ProjectDefaultsManager(new ProjectSettings(preferences), preferences);
  }

  private ProjectDefaultsManager(ProjectSettings defaults, Preferences preferences) {
    this.defaults = Preconditions.checkNotNull(defaults);
    this.preferences = preferences;
  }

  public void save(Preferences preferences) throws IOException {
    try {
      XmlPersistence.write(XmlPersistence.toXml(defaults, ROOT, ProjectSettings.buildRegistry(preferences)), defaultsFile, "UTF-8");
    } catch (KeywordFormatException e) {
      Preconditions.rethrow(e);
    }
  }

  /**
   * The defaults themselves; changes to them are what save stores.
   */
  public ProjectSettings getDefaults() {
    return defaults;
  }

  /**
   * A copy of the defaults for a new project, so changing the project's settings leaves the
   * defaults alone.
   */
  public ProjectSettings getEffectiveDefaults() {
    TypeRegistry registry = ProjectSettings.buildRegistry(preferences);
    try {
      return (ProjectSettings) XmlPersistence.read(XmlPersistence.toXml(defaults, ROOT, registry), registry, XmlOptions.create());
    } catch (KeywordFormatException e) {
      throw Preconditions.rethrow(e);
    } catch (XmlElementException e) {
      throw Preconditions.rethrow(e);
    }
  }

  /**
   * A client context with these defaults, outside any project; errors are shown through
   * errorHandler and the profiles' passwords and svnserve tunnels are used.
   */
  public ContextFactory createRunner(ByteCountListener transferListener, ValueSource errorHandler,
                                     ProfilesDialogContext profiles, Validatable filter) {
    return new ProjectSessionFactory(errorHandler, () -> null, transferListener, profiles.getProfileList(),
        profiles.getSvnServeManager(), filter, this).createSession();
  }
}
