/*
 * Lets an object supply its own icon; UiUtils.toIcon checks for it.
 */
package talvatra;

import javax.swing.Icon;

public interface IconProvider {

    Icon getIcon();

}
