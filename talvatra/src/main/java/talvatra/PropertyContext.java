/*
 * Exposes a given PropertyStore through HasProperties, so PropertyTableModel can pass a revision's
 * store to the column handlers.
 */
package talvatra;

class PropertyContext
  implements HasProperties
{
  final PropertyStore properties;
  final PropertyTableModel owner;

  PropertyContext(final PropertyTableModel aPropertyTableModel, final PropertyStore aStore)
  {
    owner = aPropertyTableModel;
    properties = aStore;
  }

  public PropertyStore getProperties()
  {
    return properties;
  }
}
