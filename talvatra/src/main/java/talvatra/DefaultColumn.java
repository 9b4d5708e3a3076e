/*
 * Column that shows a row's default accelerator only when it differs from the current one.
 */
package talvatra;

import javax.swing.KeyStroke;

class DefaultColumn extends ComparingRenderer
{
	final AcceleratorEditor owner;

	DefaultColumn( AcceleratorEditor acceleratorEditor, String title )
	{
		super( title );
		owner = acceleratorEditor;
	}

	protected String getDefaultText( AcceleratorAction item )
	{
		final KeyStroke keyStroke = item.getKeyStroke();
		// The default is looked up in the row's properties map under the row's action id.
		final KeyStroke defaultKeyStroke = (KeyStroke) item.getProperties().get( item.getActionId() );

		if ( CompareUtils.equalsNullSafe( keyStroke, defaultKeyStroke ) )
		{
			return null;
		}

		return defaultKeyStroke == null ? "<none>" : KeyStrokeText.toDisplayString( defaultKeyStroke );
	}

	@Override
	protected String toText( Object node ) {
		return getDefaultText( (AcceleratorAction) node );
	}
}
