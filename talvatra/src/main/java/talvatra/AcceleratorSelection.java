package talvatra;

import javax.swing.KeyStroke;

/**
 * The selected rows of the accelerator table together with the stroke in the accelerator field:
 * its listeners and actions are told when either changes.
 */
final class AcceleratorSelection extends TableSelection implements MessageListener
{
	private final AcceleratorField field;

	AcceleratorSelection( FilteredColumnModel model, AcceleratorField field )
	{
		super( model.getTable() );
		this.field = field;
		field.addListener( this );
		setEnabled( true );
	}

	public KeyStroke getKeyStroke()
	{
		return field.getKeyStroke();
	}

	public void setSingleSelection( boolean single )
	{
		setMultiSelect( !single );
	}

	public void addSelectionListener( ComponentProvider2 listener )
	{
		addListener( listener );
	}

	public void onMessage( ChangeEvent2 event )
	{
		fireChanged();
	}
}
