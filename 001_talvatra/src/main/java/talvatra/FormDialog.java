package talvatra;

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
		setEditable2( editable );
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
