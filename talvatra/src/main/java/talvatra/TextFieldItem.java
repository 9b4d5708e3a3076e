package talvatra;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

import com.jidesoft.hints.AbstractIntelliHints;
import com.jidesoft.hints.IntelliHints;

/** Displays a simple {@link javax.swing.JTextField}. */
public class TextFieldItem extends TextFieldBase {
	public static final Object EMPTY_KEY = new Object();

	private JTextField textField;

	/**
	 * Starts from the superclass default until setEnabledState changes it.
	 */
	private boolean stretchable = super.isStretchable();

	/**
	 * The texts set into the field since enableAutoComplete; null while auto-complete is off.
	 */
	private List completions;

	public TextFieldItem( /*@NotEmpty*/ String label ) {
		super( label );
	}

	/*@NotNull*/
	@Override
	public JTextComponent getTextComponent() {
		return getTextField();
	}

	@Override
	protected JComponent createComponent() {
		// getTextComponent creates the field on first use.
		return getTextComponent(); // '-> just show text field
	}

	@Override
	protected void buildMenu( PopupMenu menu ) {
		// Uses textField directly, so the field must already exist, for example through
		// getTextComponent.
		menu.add( EditAction.createUndoAction( textField ) );
		menu.addSeparator();
		menu.add( EditAction.createCutAction( textField ) );
		menu.add( EditAction.createCopyAction( textField ) );
		menu.add( EditAction.createPasteAction( textField ) );
		menu.addSeparator();
		menu.add( EditAction.createSelectAllAction( textField ) );
	}

	@Override
	public boolean isStretchable() {
		return stretchable;
	}

	/*@NotNull*/
	public final JTextField getTextField() {
		if (textField == null) {
			textField = createTextField();
			// Added only once, because the field is created only once.
			textField.addFocusListener( SelectAllOnFocus.getInstance() );
		}

		return textField;
	}

	public void setColumnCount( int columns ) {
		getTextField().setColumns( columns );

        // keep the minimum size at the preferred size
        if (columns > 0) {
            getTextField().setMinimumSize( getTextField().getPreferredSize() );
        }
	}

	public void setWidth( int width ) {
		JTextField text = getTextField();

		// Columns reset to 0 so they do not set the width. The field is then fixed to the given
		// pixel width and its minimum height.
		text.setColumns( 0 );
		Dimension minimumSize = text.getMinimumSize();

		UiUtils.setFixedSize( text, new Dimension( width, minimumSize.height ) );
	}

	/**
	 * From now on each edit notifies the listeners.
	 */
	public void initialize() {
		listenChanges();
	}

	public JComponent getEditor() {
		return getEditorComponent();
	}

	public void setColumns( int columns ) {
		setColumnCount( columns );
	}

	public String getTextValue() {
		return getTrimmedText();
	}

	public void setEnabled( boolean enabled ) {
		setEnabled2( enabled );
	}

	public void setFocused( boolean invoke ) {
		setFocus( invoke );
	}

	public void prepare() {
		initialize();
	}

	public String getValue() {
		return getInput();
	}

	public void setValue( String value ) {
		setTextValue( value );
	}

	/** The trimmed text, null when it is empty. */
	public String getInput() {
		return getTextOrNull();
	}

	/** @param stretchable if {@code false}, the fields width will never change */
	public void setEnabledState( boolean stretchable ) {
		this.stretchable = stretchable;
	}

	/**
	 * From now on each edit of the text tells the listener.
	 */
	public void addChangeListener( MessageListener listener ) {
		listenChanges();
		addListener( listener );
	}

	/** @return the text as typed, untrimmed */
	public String getRawText() {
		return getEnteredText();
	}

	/**
	 * From now on each text set into the field is remembered, and while the user types, the
	 * remembered texts that start with the typed word are offered as hints.
	 */
	public void enableAutoComplete() {
		if (completions != null) {
			return;
		}
		completions = new ArrayList();
		HintPopup.install( getTextComponent(), new Completer() {
			public List complete( String prefix ) {
				List hints = new ArrayList();
				for (Iterator it = completions.iterator(); it.hasNext(); ) {
					String text = (String) it.next();
					if (text.startsWith( prefix ) && !text.equals( prefix )) {
						hints.add( text );
					}
				}
				return hints;
			}
		} );
	}

	/** @return whether the hint list of the auto-complete is open */
	public boolean isPopupVisible() {
		IntelliHints hints = AbstractIntelliHints.getIntelliHints( getTextComponent() );
		return hints instanceof HintPopup && ((HintPopup) hints).isHintsPopupVisible();
	}

	public void setPopupVisible( boolean visible ) {
		IntelliHints hints = AbstractIntelliHints.getIntelliHints( getTextComponent() );
		if (hints instanceof HintPopup) {
			((HintPopup) hints).setPopupVisible( visible );
		}
	}

	@Override
	public void setTextValue( String text ) {
		if (completions != null && text != null && text.length() > 0 && !completions.contains( text )) {
			completions.add( text );
		}
		super.setTextValue( text );
	}

	/**
	 * Creates the text field which will be managed by this element.
	 * @return a text field, not {@code null}
	 */
	/*@NotNull*/
	protected JTextField createTextField() {
		JTextField result = UndoSupport.createTextField();

		// Lets code holding only the text field find this item through
		// getClientProperty(EMPTY_KEY).
		result.putClientProperty( EMPTY_KEY, this );

		// right-click menu
		TextPopupTrigger.install( result, this, /*multiLine*/false );
		configureField( result );

		// Set after configureField, so this overrides any column count set there.
		result.setColumns( 10 );

		return result;
	}
}
