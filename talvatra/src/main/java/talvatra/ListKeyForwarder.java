package talvatra;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

/**
 * The search field might eat up some key events required for navigating in the
 * target component. This listener forwards the applicable key events from
 * the search field to the target component.
 */
final class ListKeyForwarder extends KeyAdapter {
	final TreeComponent target;
	ListKeyForwarder(TreeComponent target) {
		this.target = target;
	}

	public void keyPressed(final KeyEvent event) {
		final int modifiers = event.getModifiers();

		switch (event.getKeyCode()) {
			// Vertical navigation keys are forwarded regardless of modifiers.
			case KeyEvent.VK_UP:
			case KeyEvent.VK_DOWN:
			case KeyEvent.VK_PAGE_UP:
			case KeyEvent.VK_PAGE_DOWN:
				break;
			case KeyEvent.VK_HOME:
				// Home and End are forwarded only with exactly the shortcut modifier; an extra
				// modifier such as Shift keeps them in the search field.
				if (modifiers != Keys.SHORTCUT_MASK) {
					return;
				}
				break;
			case KeyEvent.VK_END:
				if (modifiers != Keys.SHORTCUT_MASK) {
					return;
				}
				break;

			// All other keys stay with the search field.
			default:
				return;
		}

		this.target.processKeyEvent(event);
	}
}
