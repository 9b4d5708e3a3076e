/*
 * Wraps a given JEditorPane as a labelled form field. The pane is shown inside a popup-aware
 * scroll pane and gets a popup menu with undo, cut, copy, paste and select-all actions bound to
 * it. The label's border is padded so its text starts at the same height as the pane's text.
 * Validation always passes, so any content is accepted.
 */
package talvatra;

import java.awt.Insets;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

public class EditorPaneField extends TextFieldBase {
	private final JEditorPane editorPane;

	public EditorPaneField(final String name, final JEditorPane editorPane) {
		super(name);

		this.editorPane = Preconditions.checkNotNull(editorPane);

		TextPopupTrigger.install(editorPane, this, false);

		bindTextComponent(editorPane);
		// Space, tab and line-break characters are passed as the separator set, since this field
		// can hold several lines.
		setSeparator(" \t\r\n");
	}

	protected JComponent createComponent() {
		return new PopupScrollPane(getTextComponent());
	}

	public JTextComponent getTextComponent() {
		return this.editorPane;
	}

	protected void buildMenu(final PopupMenu menu) {
		menu.addAction(EditAction.createUndoAction(this.editorPane));
		menu.addSeparator();
		menu.addAction(EditAction.createCutAction(this.editorPane));
		menu.addAction(EditAction.createCopyAction(this.editorPane));
		menu.addAction(EditAction.createPasteAction(this.editorPane));
		menu.addSeparator();
		menu.addAction(EditAction.createSelectAllAction(this.editorPane));
	}

	public boolean isValid() {
		return true;
	}

	/**
	 * Call this after the insets of the pane or its scroll pane change, so the label border
	 * follows them.
	 */
	public final void updateBorder() {
		final Border border = createBorder();
		getLabel().setBorder(border);
	}

	public Border createBorder() {
		final Insets i1 = this.editorPane.getInsets();
		final Insets i2 = getComponent().getInsets();

		// Top and bottom are the sums of both insets, e.g. 2 from the pane plus 1 from the scroll
		// pane gives 3 pixels; horizontal padding stays zero.
		return new EmptyBorder(i1.top + i2.top, 0, i1.bottom + i2.bottom, 0);
	}
}
