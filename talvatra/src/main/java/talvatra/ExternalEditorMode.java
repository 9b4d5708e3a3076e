package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Where a project's global ignore patterns come from: nowhere (deactivated), the user's SVN
 * 'config' file, or the project's own pattern list. Stored by name.
 */
public final class ExternalEditorMode extends NamedEnum implements NamedItem2 {
  private static final List REGISTRY = new ArrayList();

  public static final ExternalEditorMode NONE = new ExternalEditorMode("none", ProjectSettingsText.deactivatedLabel());
  public static final ExternalEditorMode COMMAND_LINE = new ExternalEditorMode("config", ProjectSettingsText.useConfigFileLabel());
  public static final ExternalEditorMode CUSTOM = new ExternalEditorMode("custom", ProjectSettingsText.usePatternsLabel());

  public static final List VALUES = Collections.unmodifiableList(REGISTRY);

  private final String label;

  private ExternalEditorMode(String name, String label) {
    super(name);
    this.label = label;
    REGISTRY.add(this);
  }

  public String getName() {
    return label;
  }
}
