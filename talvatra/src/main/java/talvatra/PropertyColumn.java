/*
 * Table column showing one named property of a LogRevision as text: the name is looked up in the
 * revision's property store, giving null when it is absent.
 */
package talvatra;

final class PropertyColumn extends ComparingRenderer
{
  private final String propertyName;

  public PropertyColumn(final String aPropertyName)
  {
    super(aPropertyName);
    propertyName = aPropertyName;
  }

  protected String getValue(final LogRevision aRevision)
  {
    final Object value = aRevision.getProperties().get(propertyName);
    return value != null ? value.toString() : null;
  }

  @Override
  protected String toText(final Object aValue)
  {
    return getValue((LogRevision) aValue);
  }
}
