/*
 * Holds an ordered list of change sets, persisted under the key changeSets. It also registers the
 * factories that let a type registry rebuild this list and its PathRule entries.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChangeSetList implements Persistable {
  public static void registerTypes(DefaultTypeRegistry registry) {
    registry.registerWithClass("ChangeSets", ChangeSetList.class, new ChangeSetsFactory());
    registry.registerWithClass("ChangeSet", PathRule.class, new ChangeSetFactory());
  }

  private final List changeSets;

  public ChangeSetList() {
    this.changeSets = new ArrayList();
  }

  public List getChangeSets() {
    return Collections.unmodifiableList(changeSets);
  }

  /**
   * Copies the elements into the existing list, so later changes to the caller's list do not reach
   * this object.
   */
  public void setChangeSets(List changeSets) {
    Preconditions.checkNotNull(changeSets);

    this.changeSets.clear();
    this.changeSets.addAll(changeSets);
  }

  public void writeTo(StateWriter writer) {
    writer.writeList("changeSets", changeSets);
  }

  public void readFrom(StateReader reader) {
    reader.readList("changeSets", changeSets);
  }
}
