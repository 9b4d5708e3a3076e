/*
 * Scroll pane that never takes keyboard focus itself and handles its own mouse events; its
 * viewport and both scroll bars are also made non-focusable. A popup trigger shows the menu from
 * getPopupMenu, which subclasses override. Any other mouse press moves focus to the viewed
 * component.
 */
package talvatra;

import java.awt.AWTEvent;
import java.awt.Dimension;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.JViewport;

public class PopupScrollPane extends LineNumberScrollPane {
	public static PopupScrollPane create(final JComponent component, final Dimension size) {
		final PopupScrollPane out = new PopupScrollPane(component);
		UiUtils.setFixedSize(out, size);

		return out;
	}

	public PopupScrollPane(final JComponent component) {
		super(component);

		// The pane must be constructed on the Swing event dispatch thread.
		EdtChecks.assertEdt();

		setFocusable(false);
		getViewport().setFocusable(false);

		// Without this mask, processMouseEvent would be called only once a mouse listener is
		// registered.
		enableEvents(AWTEvent.MOUSE_EVENT_MASK);
	}

	@Override
	public JScrollBar createHorizontalScrollBar() {
		final JScrollBar out = super.createHorizontalScrollBar();
		out.setFocusable(false);
		return out;
	}

	@Override
	public JScrollBar createVerticalScrollBar() {
		final JScrollBar out = super.createVerticalScrollBar();
		out.setFocusable(false);
		return out;
	}

	@Override
	protected void processMouseEvent(final MouseEvent event) {
		if (PopupMenus.isPopupTrigger(this, event)) {
			final JPopupMenu popupMenu = getPopupMenu();
			if (popupMenu != null) {
				popupMenu.show(this, event.getX(), event.getY());
			}
		} else if (event.getID() == MouseEvent.MOUSE_PRESSED) {
			// Passes focus through to the content, since the pane itself cannot hold it.
			getViewport().getView().requestFocusInWindow();
		}

		// Called last, so registered mouse listeners still receive every event, popup triggers
		// included.
		super.processMouseEvent(event);
	}

	@Override
	protected final JViewport createViewport() {
		// Gives the viewport a preferred size that never drops below its minimum; final stops
		// subclasses from replacing it.
		return new MinSizeViewport(this);
	}

	protected JPopupMenu getPopupMenu() {
		return null;
	}
}
