/*
 * Wizard page that asks for the directory in which the new repository will be created. Leaving the
 * page requires a chosen path that either does not exist or is an empty directory. Next stores
 * that path in the wizard state and then runs the base page's own handling.
 */
package talvatra;

import java.io.File;

import javax.swing.JComponent;

final class NewRepositoryPage extends WizardPage {
  private final FilePathField locationField;
  private final JComponent component;

  public NewRepositoryPage(ValueSource context) {
    super(LocalRepositoryTexts.getRepositoryLabel());
    this.locationField = new FilePathField("New Repository Location", context);
    this.component = createComponent();
  }

  @Override
  public JComponent getComponent() {
    return this.component;
  }

  public void validateLocation(RepositoryCreationState state) throws InvalidFormatException {
    File file = this.locationField.getFile(true);
    // Example: a missing path or an existing empty folder passes, while a plain file or a folder
    // that has entries fails.
    if ((file == null) || ((file.exists()) && ((!file.isDirectory()) || (file.list().length > 0)))) {
      throw new InvalidFormatException(this.locationField, "Please select an empty directory.");
    }
    // The base page's checks run only after the location has passed.
    super.checkCanLeave(state);
  }

  public void storeLocation(RepositoryCreationState state) {
    state.setRepositoryDir(this.locationField.getFile(true));
    super.onNext(state);
  }

  @Override
  public String getHeader() {
    return LocalRepositoryTexts.getRepositoryDescription();
  }

  private JComponent createComponent() {
    this.locationField.addTo(LayoutContext.createStandalone());
    return EditorLayouts.createEditor(this.locationField);
  }

  @Override
  public void onNext(WizardDialog d) {
    storeLocation((RepositoryCreationState) d);
  }

  @Override
  public void checkCanLeave(WizardDialog d) throws InvalidFormatException {
    validateLocation((RepositoryCreationState) d);
  }

}
