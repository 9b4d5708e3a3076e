package talvatra;

import javax.swing.Icon;

/**
 * One row of the commit dialog's item table: the commit item, its change category, its path
 * with icon and extension, and whether it goes into the commit (isVisible, written by
 * setSelected) and may be taken out or in at all (isSelected).
 */
interface ChangeItem {
  ChangeAction getItem();

  ItemStatus getItemStatus();

  String getName();

  String getExtension();

  Icon getIcon();

  boolean isSelected();

  void setSelected(boolean selected);

  boolean isVisible();
}
