/*
 * Item listener of a RadioButtonItem that logs a selection by button name and window, then reports
 * every item change to the item.
 */
package talvatra;

import java.awt.Window;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.SwingUtilities;

class RadioButtonItemListener implements ItemListener {

	final String name;
	final RadioButtonItem that;

	RadioButtonItemListener( RadioButtonItem that, String name ) {
		this.that = that;
		this.name = name;
	}

	@Override
	public void itemStateChanged( ItemEvent e ) {
		if (that.button.isSelected()) {
			Window w = SwingUtilities.getWindowAncestor( that.button );
			// Buttons outside any window select silently.
			if (w != null)
				LoggerFactory2.create( "q.radioButton" ).info( "radio button '" + name + "' selected in " + ActionNames.nameOf( w ) );
		}

		// Runs for deselection events too, not only selection.
		that.notifyChange();
	}
}
