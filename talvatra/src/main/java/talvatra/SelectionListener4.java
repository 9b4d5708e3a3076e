/*
 * Forwards each combo change event to the panel's setEntry, together with the combo's current
 * item.
 */
package talvatra;

class SelectionListener4 implements MessageListener
{
  final ChangeSelectorPanel owner ;

  SelectionListener4( ChangeSelectorPanel owner )
  {
    this.owner = owner ;
  }

  public void onMessage( ChangeEvent2 message )
  {
    owner.setEntry( (ItemSelection)owner.combo.getSelectedItem() );
  }
}
