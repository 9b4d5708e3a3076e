package talvatra;

import javax.swing.JComponent;

/**
 * Asks for the commit message of a change made directly in the repository (removing entries in the
 * repository browser), prefilled with a suggested message; the OK button is named after the
 * command.
 */
final class LabeledEditorPanel extends TaskDialog {
	private final TextFieldBase messageField;

	LabeledEditorPanel(String title, String text, String commandName, EditorFactory editorFactory, ValueSource context) {
		super(title, "Enter the message used for the commit.");
		messageField = editorFactory.createEditor(true, context);
		messageField.setText(text);
		setTitle(title);
		getOkButton().setText(commandName);
	}

	@Override
	protected JComponent createContentPanel() {
		LayoutContext layoutContext = LayoutContext.create();
		messageField.addTo(layoutContext);
		layoutContext.build();

		EditorLayouts layout = new EditorLayouts();
		layout.addColumnStretchOnResize();
		layout.addRowStretchOnResize(30);
		layout.addRowNoStretch();
		layout.addComponent(messageField.getComponent(), 0, 0, 1, 1, true, true, true, false);
		layout.addComponent(messageField.getLabelComponent(), 1, 0);
		return layout.getContainer();
	}

	/**
	 * @return the commit message as entered
	 */
	public String getText() {
		return messageField.getTrimmedText();
	}
}
