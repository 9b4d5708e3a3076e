/*
 * Runs the wizard that links a local directory to a path in a repository and then checks that path
 * out into the directory. Five pages are added in a fixed order, ending with the summary page.
 * Each setter passes its value to the pages that display it and keeps its own copy for
 * performAssociation. reset clears those copies and restores the location and options pages so a
 * reopened wizard starts from scratch.
 */
package talvatra;

import java.io.File;

final class AssociationWizard extends WizardDialog {
  /**
   * Package-private rather than private so RefreshTask4 can pass it to showPage.
   */
  final IgnoreButtonPanel locationPage;
  private final ProjectPropertiesPanel repositoryPage;
  private final ProjectChoicePage optionsPage;
  private final AssociateDirectoryPage summaryPage;
  private final ViewContext viewContext;

  private File localDirectory;
  private RepositoryProfile repository;
  private RepositoryPath repositoryPath;

  public AssociationWizard(Context context, ViewContext viewContext, ValueSource owner) {
    super(new DefaultErrorHandler(owner));
    this.viewContext = viewContext;
    Preconditions.check(context);

    setTitle(ImportStrings.getTitle());
    getFormatterContext().getFinishAction().setText(ImportStrings.getButtonText());

    addPage(new ImportLocationPage(owner, this));
    locationPage = new IgnoreButtonPanel(viewContext.getClient(), this);
    addPage(locationPage);
    repositoryPage = new ProjectPropertiesPanel(this, context.getJobQueue(), viewContext, owner);
    addPage(repositoryPage);
    optionsPage = new ProjectChoicePage(this);
    addPage(optionsPage);
    summaryPage = new AssociateDirectoryPage();
    addPage(summaryPage);

    initialize();
  }

  @Override
  protected void reset() {
    super.reset();
    localDirectory = null;
    repository = null;
    repositoryPath = null;
    // Runs after the stored values are cleared, putting the location panel back to its initial
    // profile and resetting the options page.
    locationPage.applyInitialProfile();
    optionsPage.reset();
  }

  public void setRepository(RepositoryProfile repository) {
    this.repository = repository;
    repositoryPage.setRepository(repository);
    summaryPage.setRepository(repository);
  }

  public void setProjectName(String s) {
    summaryPage.setProjectName(s);
  }

  public void setLocalDirectory(File localDirectory) {
    this.localDirectory = localDirectory;
    summaryPage.setDirectory(localDirectory);
    // The options page's proposed choice is the directory's last name element, so /work/proj
    // proposes "proj"; localDirectory must not be null here.
    optionsPage.setChoice(localDirectory.getName());
  }

  public void setRepositoryPath(RepositoryPath repositoryPath) {
    this.repositoryPath = repositoryPath;
    summaryPage.setUrl(repositoryPath);
  }

  public void applyOptions(boolean z, OpenProjectOptions options) {
    optionsPage.configure(z, options);
  }

  public void showLocationPage() {
    // Posts a RefreshTask4 to the EDT, which switches the wizard back to the location panel.
    EdtChecks.runOnEdt(new RefreshTask4(this));
  }

  /**
   * Requires setRepository, setLocalDirectory and setRepositoryPath to have been called. The
   * repository becomes the recently used profile before the checkout starts.
   */
  public void performAssociation(ProjectView view) {
    viewContext.getClient().getProfileList().setRecentlyUsedProfile(repository);
    ProjectDefaultsManager defaults = viewContext.getConfiguration();

    ProjectView projectView;
    Runnable runnable;
    // A valid selection on the options page reuses the given view and its project; otherwise a
    // project is opened from the local directory, named after the options page choice, and a
    // freshly created and refreshed project view hosts it.
    if (optionsPage.isSelectionValid()) {
      Project3 project = view.getProject();
      projectView = view;
      runnable = projectView.getProjectActions().createRunnable(localDirectory, project);
    }
    else {
      Project3 project = Project3.openFromFile(localDirectory, defaults);
      project.setName(optionsPage.getChoice());

      projectView = view.getProjectActions().createProjectView(Boolean.TRUE);
      Preconditions.check(projectView);
      projectView.refresh();
      runnable = projectView.getProjectActions().createRunnable(project, optionsPage.getSelectedProject());
    }

    // The checkout target is the repository's root URL resolved against the chosen path, used as
    // both parts of CheckOutPath and checked out at infinite depth into the local directory; the
    // runnable chosen above is handed to checkOutInDialog together with the view's project
    // context.
    RepositoryLocation checkedOutLocation = repository.getSvnUrl().resolve(repositoryPath);
    new CheckOutOperation(new CheckOutPath(checkedOutLocation, checkedOutLocation), null, localDirectory, SvnDepth2.infinity, false).checkOutInDialog(localDirectory, projectView.getProjectContext(), runnable);
  }

}
