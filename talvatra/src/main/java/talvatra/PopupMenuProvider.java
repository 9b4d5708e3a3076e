/*
 * Interface for any object that can supply a JPopupMenu on request.
 */
package talvatra;

import javax.swing.JPopupMenu;

public interface PopupMenuProvider {
	public JPopupMenu getPopupMenu();
}
