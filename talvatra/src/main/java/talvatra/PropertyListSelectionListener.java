/*
 * Shows the row selected in the frame's table in its compare panel. Events are ignored while the
 * selection is still adjusting, so only the settled choice is shown.
 */
package talvatra;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class PropertyListSelectionListener implements ListSelectionListener
{
  final FileTable oSelection;
  final SvnPropertiesFrame owner;

  PropertyListSelectionListener( SvnPropertiesFrame owner, FileTable oSelection )
  {
    this.owner = owner;
    this.oSelection = oSelection;
  }

  public void valueChanged( ListSelectionEvent e )
  {
    if ( e.getValueIsAdjusting() )
    {
      return;
    }

    owner.propertyPanel.showProperty( (PropertyValue) SelectionUtils.getSelectedValue( oSelection ) );
  }
}
