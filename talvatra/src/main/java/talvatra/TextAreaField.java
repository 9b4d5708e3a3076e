package talvatra;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.text.JTextComponent;

/**
 * A labelled multi-line text field: a text area in a scroll pane, with the edit popup menu; it
 * stretches with its form.
 */
public class TextAreaField extends TextFieldBase {
	private JTextArea textArea;
	private JScrollPane scrollPane;

	public TextAreaField( String label ) {
		super( label );
	}

	@Override
	public JTextComponent getTextComponent() {
		return getAreaComponent();
	}

	public final JTextArea getAreaComponent() {
		if (textArea == null) {
			textArea = UndoSupport.createTextArea();
			TextPopupTrigger.install( textArea, this, true );
			configureField( textArea );
		}
		return textArea;
	}

	@Override
	protected JComponent createComponent() {
		scrollPane = new JScrollPane( getAreaComponent() );
		return scrollPane;
	}

	@Override
	protected void buildMenu( PopupMenu menu ) {
		JTextArea area = getAreaComponent();
		menu.add( EditAction.createUndoAction( area ) );
		menu.addSeparator();
		menu.add( EditAction.createCutAction( area ) );
		menu.add( EditAction.createCopyAction( area ) );
		menu.add( EditAction.createPasteAction( area ) );
		menu.addSeparator();
		menu.add( EditAction.createSelectAllAction( area ) );
	}

	@Override
	public boolean isStretchable() {
		return true;
	}

	public String getText() {
		return getTrimmedText();
	}

	public String getTextValue() {
		return getTrimmedText();
	}

	public void setLineWrap( boolean wrap ) {
		getAreaComponent().setLineWrap( wrap );
	}

	public void setWrapStyleWord( boolean word ) {
		getAreaComponent().setWrapStyleWord( word );
	}

	/**
	 * Shows whether the text can be edited: a read-only area takes the background of the panels
	 * around it.
	 */
	public void updateBorder() {
		JTextArea area = getAreaComponent();
		area.setBackground( UIManager.getColor( area.isEditable() ? "TextArea.background" : "Panel.background" ) );
		getComponent();
		scrollPane.getViewport().setBackground( area.getBackground() );
	}
}
