/*
 * Passes the color picked in a JColorChooser dialog to the ColorButton that opened it, on that
 * dialog's OK action.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

class ColorChooserListener implements ActionListener {

	final JColorChooser chooser;
	final ColorButton button;

	ColorChooserListener( ColorButton button, JColorChooser chooser ) {
		this.button = button;
		this.chooser = chooser;
	}

	@Override
	public void actionPerformed( ActionEvent e ) {
		// Reads the chooser's current color at the moment OK is pressed.
		button.onColorChanged( chooser.getColor() );
	}
}
