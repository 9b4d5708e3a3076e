package talvatra;

import java.awt.Font;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * The field of the accelerator editor in which the user presses the new accelerator: each key
 * pressed with its modifiers becomes the field's stroke, which is shown in bold until the field is
 * marked unmodified.
 */
final class AcceleratorField extends LabeledField
{
	private JTextField textField;
	private KeyStroke keyStroke;
	private boolean modified;

	AcceleratorField( String label )
	{
		super( label );
	}

	@Override
	protected JComponent createComponent()
	{
		textField = new JTextField( 15 );
		textField.setEditable( false );
		textField.setFocusTraversalKeysEnabled( false );
		textField.addKeyListener( new KeyAdapter()
		{
			public void keyPressed( KeyEvent e )
			{
				if ( !isModifierKey( e.getKeyCode() ) )
				{
					e.consume();
					setKeyStroke( KeyStroke.getKeyStrokeForEvent( e ) );
					setModified( true );
				}
			}
		} );
		linkLabel( textField );
		return textField;
	}

	private static boolean isModifierKey( int keyCode )
	{
		return keyCode == KeyEvent.VK_SHIFT || keyCode == KeyEvent.VK_CONTROL || keyCode == KeyEvent.VK_ALT
				|| keyCode == KeyEvent.VK_META || keyCode == KeyEvent.VK_ALT_GRAPH || keyCode == KeyEvent.VK_UNDEFINED;
	}

	public KeyStroke getKeyStroke()
	{
		return keyStroke;
	}

	/**
	 * The listeners are told only when the stroke changes.
	 */
	public void setKeyStroke( KeyStroke keyStroke )
	{
		final boolean changed = !CompareUtils.equalsNullSafe( this.keyStroke, keyStroke );
		this.keyStroke = keyStroke;
		getComponent();
		textField.setText( keyStroke != null ? KeyStrokeText.toDisplayString( keyStroke ) : "" );
		if ( changed )
		{
			notifyChange();
		}
	}

	public void setModified( boolean modified )
	{
		this.modified = modified;
		getComponent();
		textField.setFont( textField.getFont().deriveFont( modified ? Font.BOLD : Font.PLAIN ) );
	}

	public void setEnabled( boolean enabled )
	{
		setEnabled2( enabled );
	}
}
