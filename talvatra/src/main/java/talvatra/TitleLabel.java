/*
 * JLabel that keeps its current foreground colour across look-and-feel changes, so the colour
 * SimpleTitleBar.refresh set for the selection state is not reset.
 */
package talvatra;

import java.awt.Color;

import javax.swing.Icon;
import javax.swing.JLabel;

class TitleLabel extends JLabel {
	final SimpleTitleBar owner;

	TitleLabel(SimpleTitleBar owner, String value, Icon icon, int horizontalAlignment) {
		super(value, icon, horizontalAlignment);
		this.owner = owner;
	}

	@Override
	public void updateUI() {
		final Color color = getForeground();
		
		super.updateUI();

		setForeground(color);
	}
}
