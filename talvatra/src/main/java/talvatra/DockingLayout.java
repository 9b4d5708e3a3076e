/*
 * Persistable holder for one named docking arrangement, stored as the text form of the docking
 * manager's raw layout data. It stays null until first saved.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

public class DockingLayout implements Persistable {
  private String layoutString;

  public static TypeRegistry descriptor() {
    final DefaultTypeRegistry descriptor = new DefaultTypeRegistry();
    descriptor.registerWithClass("DockingLayout", DockingLayout.class, new DockingLayoutFactory());
    return descriptor;
  }

  public String getLayoutString() {
    return layoutString;
  }

  public void setLayoutString(@NotNull String layoutString) {
    this.layoutString = layoutString;
  }

  public void writeTo(StateWriter writer) {
    writer.writeString("layoutString", layoutString);
  }

  public void readFrom(StateReader reader) {
    // The current value is passed as the default, so a missing entry leaves it unchanged.
    layoutString = reader.readString("layoutString", layoutString);
  }
}
