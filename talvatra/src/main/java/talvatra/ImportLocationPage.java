/*
 * Wizard page that asks for the local directory to import. The field is registered with the page
 * as its validator, so visit rejects anything that is not a valid directory. onNext validates with
 * a user message, stores the chosen directory on the AssociationWizard and moves to the next page.
 * onBeforeShow fills in the home directory on platforms with Unix separators when the field is
 * empty.
 */
package talvatra;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.Nullable;

final class ImportLocationPage extends ValidatedPage implements ActionVisitor {
	private final MultiFilePathField directoryField;
	private final JComponent panelComponent;

	public ImportLocationPage(ValueSource context, AssociationWizard object) {
		super(ImportStrings.getDirectoryLabel(), object);
		directoryField = MultiFilePathField.create(ImportStrings.getDirectoryName(), context);

		panelComponent = createPanel();

		getValidationResult().register(directoryField, this);
	}

	@Override
	public JComponent getComponent() {
		return panelComponent;
	}

	public void visit(FormElement e) throws ValidationException {
		if (e == directoryField && !FileUtil.isValidDirectory(directoryField.getFile(), true)) {
			throw new ValidationException();
		}
	}

	@Override
	public void onNext(WizardDialog dialog) {
		AssociationWizard object = (AssociationWizard) dialog;
		// On failure the page stays put and nothing is stored on the wizard.
		if (!validateField(ImportStrings.getInvalidDirectoryMessage())) {
			return;
		}

		object.setLocalDirectory(getDirectory());
		object.goToNextPageLater();
	}

	@Override
	public void onBeforeShow(WizardDialog object) {
		super.onBeforeShow(object);

		if (Platform.isUnixSeparator() && directoryField.getText() == null) {
			directoryField.setText(System.getProperty("user.home"));
		}
	}

	@Override
	public String getHeader() {
		return ImportStrings.getDirectoryHint();
	}

	@Nullable
	private File getDirectory() {
		return directoryField.getFile();
	}

  private JComponent createPanel() {
		LayoutContext context = LayoutContext.createPanelContext();
		directoryField.addTo(context);

		return EditorLayouts.createEditor(directoryField);
	}
}
