package talvatra;

import java.io.File;

import javax.swing.JComponent;
import javax.swing.JLabel;

/**
 * A file path typed into a text field or chosen with the browse button beside it. Subclasses
 * choose the file ({@link #resolveFile}) and write the choice into the field ({@link #saveValue}).
 * Empty text is a valid value only when the field allows it.
 */
public abstract class FileChooserBase extends FormElement {
	private final TextFieldBase field;
	private final boolean allowEmpty;
	private final ValueSource fileConfig;
	private final ActionButtonField browseAction;
	private JComponent component;

	protected FileChooserBase( TextFieldBase field, boolean allowEmpty, ValueSource fileConfig ) {
		this.field = Preconditions.checkNotNull( field );
		this.allowEmpty = allowEmpty;
		this.fileConfig = fileConfig;
		browseAction = new ActionButtonField() {
			protected void execute() {
				browse();
			}
		};
		field.listenChanges();
		field.addListener( new MessageListener() {
			public void onMessage( ChangeEvent2 event ) {
				notifyChange();
			}
		} );
	}

	/**
	 * @return the chosen file, or null when the user cancelled
	 */
	protected abstract File resolveFile( ValueSource fileConfig, File file );

	/**
	 * Writes the chosen path into the field; value is the text the field held before.
	 */
	protected abstract void saveValue( String filePath, String value );

	/**
	 * Lets the user choose a file, starting from the one typed in; a cancelled choice leaves the
	 * text as it was.
	 */
	protected void browse() {
		File chosen = resolveFile( fileConfig, getFile() );
		if (chosen != null) {
			String value = field.getTrimmedText();
			saveValue( chosen.getAbsolutePath(), value );
		}
	}

	/**
	 * @return the trimmed text, null when empty
	 */
	public String getText() {
		return field.getTextOrNull();
	}

	public void setText( String text ) {
		field.setTextValue( text );
	}

	public File getFile() {
		String text = getText();
		return text == null ? null : new File( text );
	}

	@Override
	public boolean isValid() {
		return allowEmpty || getText() != null;
	}

	@Override
	public JLabel getLabel() {
		return field.getLabel();
	}

	@Override
	public boolean isStretchable() {
		return field.isStretchable();
	}

	public JComponent getComponent() {
		if (component == null) {
			browseAction.registerKeyboard( field.getComponent() );
			component = browseAction.layoutWith( field.getComponent(), field.isStretchable() );
		}
		return component;
	}

	@Override
	public void addTo( LayoutContext context ) {
		field.addTo( context );
		context.addButton( browseAction.getButton() );
	}

	@Override
	protected void updateEnabled() {
		field.setEnabled2( isEnabled() );
		browseAction.setEnabled( isEnabled() );
	}
}
