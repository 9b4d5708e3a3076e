/*
 * Updates the editor's accelerator field from the table selection.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class AcceleratorTableListener implements ListSelectionListener
{
	final AcceleratorEditor owner;

	AcceleratorTableListener( AcceleratorEditor acceleratorEditor )
	{
		owner = acceleratorEditor;
	}

	public void valueChanged( ListSelectionEvent e )
	{
		// Events sent while the selection is still changing are skipped, so the field is updated
		// once the selection is final.
		if ( e.getValueIsAdjusting() )
		{
			return;
		}

		owner.updateAcceleratorField();
	}
}
