/*
 * Persistent revision graph settings, currently just the graph colors, stored under the
 * "RevisionGraph" type.
 */
package talvatra;

public final class RevisionGraphSettings2 implements Persistable {

  private RevisionGraphColors colors;

  public static TypeRegistry createDefinition() {
    DefaultTypeRegistry definition = new DefaultTypeRegistry();
    // Registers RevisionGraphSettingsFactory2 to build instances and merges in the colors' own
    // serializer.
    definition.registerWithClass("RevisionGraph", RevisionGraphSettings2.class, new RevisionGraphSettingsFactory2());
    definition.mergeFrom(RevisionGraphColors.createSerializer());
    definition.registerName("ViewSettings");
    return definition;
  }

  public RevisionGraphColors getColors() {
    // Created lazily, so callers never get null even after reading a null value.
    if (colors == null) {
      colors = new RevisionGraphColors();
    }
    return colors;
  }

  public void writeTo(StateWriter writer) {
    // Writes the field directly, so colors never requested through getColors are written as null.
    writer.writeObject("colors", colors);
  }

  public void readFrom(StateReader reader) {
    colors = (RevisionGraphColors)reader.read("colors", (Persistable)null);
  }
}
