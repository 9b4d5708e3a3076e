/*
 * Builds the type registry used to persist projects. It merges in the project settings and change
 * set types, maps the names "Projects", "Project" and "FileFilter" to their classes and factories,
 * then merges the core types.
 */
package talvatra;

public final class ProjectSerializationSetup {

  public static TypeRegistry createSerializer(Preferences preferences) {
    DefaultTypeRegistry rv = new DefaultTypeRegistry();
    rv.mergeFrom(ProjectSettings.buildRegistry(preferences));
    ChangeSetList.registerTypes(rv);

    rv.registerWithClass("Projects", ProjectList.class, new ProjectsFactory());
    rv.registerWithClass("Project", Project3.class, new ProjectFactory());
    rv.registerWithClass("FileFilter", FileFilter2.class, new FileFilterFactory());

    rv.mergeFrom(CoreTypes.create());

    return rv;
  }
}
