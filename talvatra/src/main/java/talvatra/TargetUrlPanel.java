/*
 * Last wizard page: it shows the URL of the profile built on the location page and asks for a
 * profile name. The dialog must call setChangeSet before this page is shown or left, because both
 * loadUrl and applyUrl use that profile. On leaving, the profile is passed to the profile updater
 * and then gets the entered name.
 */
package talvatra;

import javax.swing.JComponent;

final class TargetUrlPanel extends ValidatedPage {
  private final ReadOnlyField urlLabel = ReadOnlyField.create("URL");
  private final ProfileNamePanel urlPanel = new ProfileNamePanel();
  private final ProfileUpdater profileUpdater;
  /**
   * Field initializers run in order, so buildPanel runs before the constructor body but after
   * urlLabel and urlPanel exist; moving this line above them would make buildPanel read null
   * fields.
   */
  private final JComponent component = buildPanel();
  private RepositoryProfile changeSet;

  public TargetUrlPanel(ProfileUpdater profileUpdater, RepositoryDialogModel owner) {
    super(Messages.getUrlPageTitle(), owner);
    this.profileUpdater = profileUpdater;
    this.urlPanel.registerListeners(getValidationResult());
  }

  @Override
  public String getHeader() {
    return Messages.getUrlPageHeader();
  }

  @Override
  public JComponent getComponent() {
    return this.component;
  }

  public void applyUrl(RepositoryDialogModel fd) throws InvalidFormatException {
    // The updater is called before the name is set, so it sees the profile without the new name.
    this.profileUpdater.applyChanges(this.changeSet, null, null);
    this.changeSet.setName(this.urlPanel.getProfileName());
  }

  public void loadUrl(RepositoryDialogModel fd) {
    super.onBeforeShow(fd);
    // Shows the profile's full URL as read-only text; a null profile here causes a
    // NullPointerException.
    this.urlLabel.setText(this.changeSet.getSvnUrlString());
  }

  public void setChangeSet(RepositoryProfile repositoryProfile) {
    this.changeSet = repositoryProfile;
  }

  private JComponent buildPanel() {
    EditorLayouts tableGridLayoutFactory = new EditorLayouts();
    tableGridLayoutFactory.addColumnNoStretch();
    tableGridLayoutFactory.addColumnBetweenEditorComponents();
    tableGridLayoutFactory.addColumnStretchOnResize();
    tableGridLayoutFactory.addRowNoStretch();
    tableGridLayoutFactory.addRowSeparator();
    tableGridLayoutFactory.addRowNoStretch();
    // The URL is shown in row 0 beside its label, and the name panel in row 2 spans all three
    // columns below the separator.
    tableGridLayoutFactory.addEditor(this.urlLabel, 0, 0);
    tableGridLayoutFactory.addComponent(this.urlPanel.createPanel(), 2, 0, 1, 3);
    return tableGridLayoutFactory.getContainer();
  }

  @Override
  public void checkCanLeave(WizardDialog wizardDialog) throws InvalidFormatException {
    applyUrl((RepositoryDialogModel) wizardDialog);
  }

  @Override
  public void onBeforeShow(WizardDialog wizardDialog) {
    loadUrl((RepositoryDialogModel) wizardDialog);
  }
}
