package talvatra;

import javax.swing.AbstractButton;
import javax.swing.JComponent;

/**
 * A text field with a browse button on its right: the button, or the shortcut mask plus Space
 * inside the field, runs {@link #browse()}, which subclasses fill by choosing a value (a file, a
 * URL) and writing it into the field.
 */
public class FormDialog extends TextFieldItem {
	private final ActionButtonField browseAction = new BrowseActionAdapter( this );

	public FormDialog( String label ) {
		super( label );
	}

	public final ActionButtonField getBrowseAction() {
		return browseAction;
	}

	public final ActionButtonField getActionButton() {
		return browseAction;
	}

	/**
	 * The text field alone, for layouts that place the label, the field and the button in their own
	 * cells.
	 */
	public final JComponent getField() {
		return getTextField();
	}

	public final AbstractButton getButton() {
		return browseAction.getButton();
	}

	public final AbstractButton getBrowseButton() {
		return getButton();
	}

	public final void addListeners( MessageListener listener ) {
		addListener( listener );
	}

	/**
	 * The path text as entered, null when empty.
	 */
	public final String getFileNameOrNull() {
		return getTextOrNull();
	}

	public final void setFileName( String fileName ) {
		setTextValue( fileName );
	}

	/**
	 * Runs on a press of the browse button; the fields that choose by another name override
	 * {@link #chooseFile()} or {@link #validate()}.
	 */
	protected void browse() {
		chooseFile();
	}

	protected void chooseFile() {
		validate();
	}

	protected void validate() {
	}

	public void setEditable( boolean editable ) {
		setTextEditable( editable );
	}

	@Override
	protected JComponent createComponent() {
		JComponent field = getTextField();
		browseAction.registerKeyboard( field );
		return browseAction.layoutWith( field, isStretchable() );
	}

	@Override
	protected void updateEnabled() {
		super.updateEnabled();
		browseAction.setEnabled( isEnabled() );
	}
}
