/*
 * Wizard page for picking a repository folder as the import location. It hosts a repository
 * browser, and each selection change revalidates the page; validation fails while nothing is
 * selected. applyTo asks for confirmation on non-empty or non-trunk folders before storing the
 * path and advancing. A SettingsChangeListener on the job queue turns wizard navigation and
 * browser auto-refresh on or off as jobs run.
 */
package talvatra;

import javax.swing.JComponent;

final class ProjectPropertiesPanel extends ValidatedPage implements ViewComponent {
  final RepositoryBrowserModel editor;
  final AssociationWizard project;
  private final SettingsChangeListener settingsHandler;
  private final JComponent panel;
  private final JobQueue settings;
  private final ValueSource context;

  public ProjectPropertiesPanel(AssociationWizard project, RunnableManager runnableManager,
                                ViewContext viewContext, ValueSource context) {
    super(ImportStrings.getLocationLabel(), project);
    // All three values are required; the runnable manager is kept so that getModel can return it.
    this.project = Checks.checkNotNull(project);
    this.settings = Checks.checkNotNull(runnableManager);
    this.context = Checks.checkNotNull(context);
    // Created before the browser model because the control panel below receives it.
    settingsHandler = new SettingsChangeListener(this, runnableManager);
    editor = RepositoryBrowserModel.create(this, viewContext, context);
    // The tree model is loaded during construction, before the control panel wraps the browser.
    editor.getTreeModel().load();

    BrowserControlPanel browseAction = new BrowserControlPanel(editor, settingsHandler, false);
    browseAction.setShowHidden(false);
    panel = browseAction.getPanel();

    // Every selection change calls validateAll through PanelRefreshListener, which keeps
    // onValidate's no-selection check current.
    editor.getTreeModel().getSelectionModel().addListener(new PanelRefreshListener(this));
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  public void addCallback(Callback k) {
    settingsHandler.start(k);
  }

  public JobQueue getModel() {
    return settings;
  }

  public void reset() {
    // Resetting sends the wizard back to its location page.
    project.showLocationPage();
  }

  @Override
  public String getHeader() {
    return ImportStrings.getLocationHint();
  }

  @Override
  protected void onValidate() throws ValidationException {
    super.onValidate();

    // The page is invalid while no node is selected.
    if (getCurrentModel() == null) {
      throw new ValidationException();
    }
  }

  public void applyTo(AssociationWizard project) {
    ContainerNode model = Checks.checkNotNull(getCurrentModel());

    // A folder with any leaves or child nodes needs an extra confirmation before the import goes
    // into it.
    if (model.getLeaves().size() > 0 || model.getChildNodes().size() > 0) {
      if (!Dialogs.confirm(ImportStrings.getNonEmptyTitle(), ImportStrings.getNonEmptyQuestion(), ImportStrings.getNonEmptyExplanation(),
        ImportStrings.getContinueLabel(), false, context)) {
        return;
      }
    }

    // A path that BranchTagLocation does not report as trunk gets a second confirmation. Declining
    // either dialog returns without changing the wizard.
    if (!BranchTagLocation.isTrunkPath(model.getRepositoryEntry())) {
      if (!Dialogs.confirm(ImportStrings.getNoTrunkTitle(), ImportStrings.getNoTrunkQuestion(), ImportStrings.getNoTrunkHint(),
        ImportStrings.getContinueLabel(), false, context)) {
        return;
      }
    }

    project.setRepositoryPath(model.getRepositoryEntry());
    project.goToNextPageLater();
  }

  public void setRepository(RepositoryProfile repository) {
    // Opens the profile's URL in the browser with a null revision and no further options.
    editor.loadLocation(RevisionLocation.create(repository.getSvnUrl(), null), null, null, null);
  }

  private ContainerNode getCurrentModel() {
    return editor.getTreeModel().getSelectionModel().getSelectedNode();
  }

  @Override
  public void onNext(WizardDialog context) {
    applyTo((AssociationWizard) context);
  }
}
