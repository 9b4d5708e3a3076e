/*
 * Builds a properties editor for the given set of entries.
 */
package talvatra;

import java.util.Set;

public interface ChangeSetEditorFactory {
  ChangeSetPropertiesEditor createEditor(Set upComplements);
}
