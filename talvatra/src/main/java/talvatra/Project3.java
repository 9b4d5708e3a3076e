/*
 * Model of one project: its root directories, display name, file filter, settings and change sets.
 * It is written to and read from persisted state through writeTo and readFrom. New projects come
 * from openFromFile or openWithSettings. createEmpty leaves every field null, for ProjectFactory
 * to fill through readFrom. Several members fill themselves in on first access rather than in the
 * constructor.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class Project3 implements Persistable, ProjectEntry {

  private FileRootSet roots;
  private String name;
  private FileFilter2 fileFilter;
  private ProjectSettings settings;
  private UiSettings uiSettings;
  private ChangeSetList changeSets;

  /**
   * Takes the defaults manager's effective defaults as the settings object.
   */
  public static Project3 openFromFile(File where, ProjectDefaultsManager defaultsManager) {
    Preconditions.checkNotNull(where);

    return new Project3(new FileRootSet(where), defaultsManager.getEffectiveDefaults());
  }

  public static Project3 openWithSettings(File where, ProjectSettings settings) {
    Preconditions.checkNotNull(where);

    return new Project3(new FileRootSet(where), settings);
  }

  public static Persistable createEmpty() {
    return new Project3();
  }

  /**
   * Leaves every field null; only readFrom is expected to fill it.
   */
  private Project3() {
  }

  private Project3(FileRootSet roots, @NotNull ProjectSettings settings) {
    this.roots = roots;
    this.settings = settings;
  }

  public String getName() {
    // The first call caches the roots description as the name, so later setRoots calls do not
    // change a name that was already computed.
    if (this.name == null) {
      this.name = roots.describe();
    }

    return this.name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getRootPath() {
    return roots.describe();
  }

  public String getPath() {
    return getRootPath();
  }

  public void rename(String name) {
    setName(name);
  }

  @Override
  public String toString() {
    // Uses the field directly, so it prints null until a name is set, read or computed.
    return "project '" + name + "', roots: " + roots;
  }

  public FileRootSet getRoots() {
    return roots;
  }

  public void setRoots(FileRootSet roots) {
    this.roots = roots;
  }

  public FileFilter2 getFileFilter() {
    // Created on first use and then kept, so writeTo stores null until this getter has been
    // called.
    if (fileFilter == null)
      fileFilter = new FileFilter2();

    return fileFilter;
  }

  public ProjectSettings getSettings() {
    return settings;
  }

  public ChangeSetList getChangeSets(Validatable repositoryInfo) {
    // Returns null while the repository info is invalid, without creating the list; callers must
    // handle null.
    if (!repositoryInfo.isValid())
      return null;

    if (changeSets == null)
      changeSets = new ChangeSetList();

    return changeSets;
  }

  public void clearUiSettings() {
    uiSettings = null;
  }

  @Override
  public void writeTo(StateWriter writer) {
    // uiSettings is not written here, and the name may be written as null.
    writer.writeList("roots", FileRootSet.toPathStrings(roots));
    writer.writeString("name", name);

    writer.writeObject("fileFilter", fileFilter);
    writer.writeObject("settings", settings);

    writer.writeObject("changeSets", changeSets);
  }

  @Override
  public void readFrom(StateReader reader) {
    List<String> rootStrings = new ArrayList<>();
    reader.readList("roots", rootStrings);
    // Prefers the "roots" list; if it is empty, it reads a single "root" file, and if that is
    // missing too, it uses an empty root set.
    if (rootStrings.size() > 0) {
      this.roots = FileRootSet.fromPathStrings(rootStrings);
    } else {
      File root = FileSettingsUtils.read(reader, "root", (File) null);
      if (root != null) {
        this.roots = new FileRootSet(root);
      } else {
        this.roots = new FileRootSet(Collections.<File>emptyList());
      }
    }

    this.name = reader.readString("name", this.name);

    this.fileFilter = (FileFilter2) reader.readObject("fileFilter", this.fileFilter);

    // Defaults to null rather than the current settings, so a missing key clears them.
    this.settings = (ProjectSettings) reader.readObject("settings", (Persistable) null);

    this.changeSets = (ChangeSetList) reader.readObject("changeSets", (Persistable) null);

    if (settings == null) {
      // the value is read but not used
      reader.readObject("uiSettings", (Persistable) null);
    }
  }
}
