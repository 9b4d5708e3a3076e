package talvatra;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.text.JTextComponent;

/**
 * Popup menu helpers: menus of insertable texts (such as command variables) for text fields,
 * showing a menu below its button, and handing a fixed menu out as a PopupMenuProvider.
 */
public final class PopupMenus {
	private PopupMenus() {
	}

	/**
	 * An action named by the text that types the text into the focused text component.
	 */
	public static Action insertAction(final String text) {
		return new AbstractAction(text) {
			public void actionPerformed(ActionEvent e) {
				final Object owner = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
				if (owner instanceof JTextComponent) {
					((JTextComponent) owner).replaceSelection(text);
				}
			}
		};
	}

	public static void addItem(JPopupMenu menu, String text) {
		menu.add(insertAction(text));
	}

	public static void add(JPopupMenu menu, String text) {
		addItem(menu, text);
	}

	public static PopupMenuProvider create(final JPopupMenu menu) {
		return new PopupMenuProvider() {
			public JPopupMenu getPopupMenu() {
				return menu;
			}
		};
	}

	public static boolean isPopupTrigger(Component component, MouseEvent event) {
		return component.isEnabled() && event.isPopupTrigger();
	}

	public static void showBelow(JComponent component, JPopupMenu menu) {
		menu.show(component, 0, component.getHeight());
	}
}
