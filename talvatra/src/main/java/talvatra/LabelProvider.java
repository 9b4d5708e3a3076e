/*
 * Supplies the two lines of text shown for an object, as used by RevisionDetailPanel.
 */
package talvatra;

public interface LabelProvider
{
  String getPrimaryText(Object o);

  String getSecondaryText(Object o);
}
