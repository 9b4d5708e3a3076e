/*
 * Provides a main icon and a badge icon, each in a selected and an unselected form.
 */
package talvatra;

import javax.swing.Icon;

public interface StatusIconSet
{
  Icon getIcon(boolean selected);

  Icon getBadgeIcon(boolean selected);
}
