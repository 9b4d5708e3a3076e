package talvatra;

import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.text.JTextComponent;

/** Displays a {@link javax.swing.JPasswordField}; the text is taken as typed, untrimmed. */
public class PasswordField extends TextFieldBase {
	private JPasswordField passwordField;

	public PasswordField( /*@NotEmpty*/ String label ) {
		super( label );
		setTrim( false, false );
	}

	/*@NotNull*/
	@Override
	public JTextComponent getTextComponent() {
		if (passwordField == null) {
			passwordField = new JPasswordField( 10 );
			passwordField.addFocusListener( SelectAllOnFocus.getInstance() );
			configureField( passwordField );
		}
		return passwordField;
	}

	@Override
	protected JComponent createComponent() {
		return getTextComponent();
	}

	/**
	 * A password offers nothing to copy, so the menu only selects all.
	 */
	@Override
	protected void buildMenu( PopupMenu menu ) {
		menu.add( EditAction.createSelectAllAction( getTextComponent() ) );
	}

	public void setColumns( int columns ) {
		((JPasswordField) getTextComponent()).setColumns( columns );
	}

	public void setValue( String value ) {
		setTextValue( value );
	}
}
