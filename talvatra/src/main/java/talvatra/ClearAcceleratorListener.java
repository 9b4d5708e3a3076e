/*
 * Calls setModified(false) on the editor's accelerator field when the table binding fires. No row
 * or stroke changes.
 */
package talvatra;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearAcceleratorListener implements ActionListener
{
	final AcceleratorEditor owner;

	ClearAcceleratorListener( AcceleratorEditor acceleratorEditor )
	{
		owner = acceleratorEditor;
	}

	public void actionPerformed( ActionEvent e )
	{
		owner.acceleratorField.setModified( false );
	}
}
