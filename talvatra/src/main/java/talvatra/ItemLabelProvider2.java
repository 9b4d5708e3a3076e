/*
 * Renders combo entries as the display name of each selection's path, or null for a null entry.
 */
package talvatra;

class ItemLabelProvider2 extends ListRendererBase
{
  final ChangeSelectorPanel owner ;

  ItemLabelProvider2( ChangeSelectorPanel owner )
  {
    super();
    this.owner = owner ;
  }

  protected String getLabel( ItemSelection value )
  {
    if( value == null )
    {
      return null ;
    }

    // A selection without a path fails the Preconditions check instead of yielding a label.
    return Preconditions.require( value.getPath() ).getDisplayName();
  }

  @Override
  protected String getLabel( Object value )
  {
    return getLabel( (ItemSelection)value );
  }
}
