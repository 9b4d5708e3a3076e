package talvatra;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * What a refresh reloads: the whole working copy, the selected directory as deep as the view
 * shows, or the selected directory recursively. Stored by name.
 */
public final class ScopeOption extends NamedEnum implements NamedItem2 {
  public static final ScopeOption ROOT = new ScopeOption("root", "Whole working copy");
  public static final ScopeOption SELECTED = new ScopeOption("selected", "Selected directory");
  public static final ScopeOption SELECTED_RECURSIVE = new ScopeOption("selected-recursive", "Selected directory, recursively");
  public static final List VALUES = Collections.unmodifiableList(Arrays.asList(new ScopeOption[]{ROOT, SELECTED, SELECTED_RECURSIVE}));

  private final String description;

  private ScopeOption(String name, String description) {
    super(name);
    this.description = description;
  }

  public String getName() {
    return description;
  }

  public static void store(StateWriter writer, String key, ScopeOption option) {
    StateHelper.writeValue(writer, key, option);
  }

  public static ScopeOption load(StateReader reader, String key, ScopeOption current) {
    return StateHelper.readValue(reader, key, current, VALUES);
  }
}
