/*
 * Mouse listener for a frame's title bar that, on each click, asks UiUtils to move focus into the
 * frame's content component.
 */
package talvatra;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputAdapter;

class TitleClickListener extends MouseInputAdapter {
	final JComponent component;
	final SimpleInternalFrame frame;

	TitleClickListener(SimpleInternalFrame frame, JComponent component) {
		this.frame = frame;
		this.component = component;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		UiUtils.requestFocusIn(component);
	}
}
