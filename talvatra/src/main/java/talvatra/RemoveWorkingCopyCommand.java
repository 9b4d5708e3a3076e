package talvatra;

/**
 * Resets a project's settings to the project default settings: the defaults are written out and
 * read into the project's settings, through the registry of the settings types.
 */
public final class RemoveWorkingCopyCommand {
  private final ProjectSettings defaults;
  private final ProjectSettings target;
  private final TypeRegistry registry;

  public RemoveWorkingCopyCommand(ProjectSettings defaults, ProjectSettings target, TypeRegistry registry) {
    this.defaults = Preconditions.checkNotNull(defaults);
    this.target = Preconditions.checkNotNull(target);
    this.registry = Preconditions.checkNotNull(registry);
  }

  public void execute() throws KeywordFormatException {
    final XmlDocument document = XmlPersistence.toDocument(defaults, "ProjectSettings", registry);
    target.readFrom(new XmlStateReader(document.getRootElement(), registry, registry));
  }
}
