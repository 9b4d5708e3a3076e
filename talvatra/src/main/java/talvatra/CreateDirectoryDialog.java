/*
 * Dialog that asks for the relative path of a new local directory and whether to schedule it for
 * addition. The name field is registered with this dialog as its validator, so visit runs for it
 * and rejects empty or unparsable paths. getTargetDirectory and isScheduledForAddition read back
 * the entered choices.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class CreateDirectoryDialog extends TaskDialog implements ActionVisitor {
	private final TextFieldBase nameField;
	private final CheckBoxItem scheduleCheckBox;

	public CreateDirectoryDialog() {
		super(CreateDirectoryStrings.getShortDescription(), CreateDirectoryStrings.getInstructions(), Icons.getCreateDirectoryIcon());
		this.nameField = new TextFieldItem(CreateDirectoryStrings.getNameLabel());
		this.scheduleCheckBox = new CheckBoxItem(CreateDirectoryStrings.getAddLabel());
		setTitle(CreateDirectoryStrings.getPlainTitle());
		getOptionsPanel().setButtonText(CreateDirectoryStrings.getButtonText());

		getRegistrar().register(this.nameField, this);
	}

	/**
	 * Only the name field is checked. A null entry throws without a message, while text that
	 * CreateDirectoryAction cannot parse throws with a hint for the user.
	 */
	public void visit(FormElement e) throws ValidationException {
		if (e == nameField) {
			String path = getEnteredPath();
			if (path == null) {
				throw new ValidationException();
			}
			if (CreateDirectoryAction.parseValidDirectory(path) == null) {
				throw new ValidationException("Please enter a valid directory path.");
			}
		}
	}

	@Override
	@NotNull
	protected JComponent createContentPanel() {
		LayoutContext context = LayoutContext.create();
		this.nameField.addTo(context);
		this.scheduleCheckBox.addTo(context);
		context.complete();

		EditorLayouts layouts = new EditorLayouts();
		layouts.addColumnNoStretch();
		layouts.addColumnBetweenEditorComponents();
		layouts.addColumnStretchOnResize();

		layouts.addRowNoStretch();
		layouts.addRowBetweenComponents();
		layouts.addRowNoStretch();
		layouts.addRowBetweenComponents();
		layouts.addRowNoStretch();

		layouts.addEditor(nameField, 0, 0);
		layouts.addComponent(WrappingTextLabel.createLabel(CreateDirectoryStrings.getExampleHint(), SystemFonts.getSmallFont()), 2, 2);
		layouts.addComponent(scheduleCheckBox.getComponent(), 4, 0, 1, 3, true, true, true, false);

		return layouts.getContainer();
	}

	@Override
	protected void reset() {
		// The check box is re-selected after the base reset, so each reset starts with scheduling
		// turned on.
		super.reset();
		scheduleCheckBox.setSelected(true);
	}

	/**
	 * Returns null when the entered text is missing or is not a valid directory path.
	 */
	public RepositoryPath getTargetDirectory() {
		return getDirectory();
	}

	public boolean isScheduledForAddition() {
		return scheduleCheckBox.isSelected();
	}

	@Nullable
	private RepositoryPath getDirectory() {
		return CreateDirectoryAction.parseValidDirectory(getEnteredPath());
	}

	@Nullable
	private String getEnteredPath() {
		// Trims the text and turns backslashes into slashes, so dir\sub becomes dir/sub before
		// parsing; null stays null.
		String text = nameField.getTrimmedText();
		return text != null ? text.replace('\\', '/') : null;
	}
}
