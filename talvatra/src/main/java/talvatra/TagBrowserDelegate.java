package talvatra;

import javax.swing.Icon;

/**
 * What the tag browser shows of a group beside its name (its icon and extra information, null for
 * none) and whether the group may be chosen.
 */
interface TagBrowserDelegate {
  Icon getIcon(ItemGroup group);

  String getLabel(ItemGroup group);

  boolean isSelectable(ItemGroup group);
}
