/*
 * Check-out wizard with three pages in this order: location, project choice and summary, plus a
 * TaskPanel that runs background checks. The pages report back through the two accept methods and
 * prepareSave, which store the local file, depth, target and revision. saveRevision later reads
 * these values, so it must run after them. Depending on the project choice, saveRevision either
 * exports into the current project or opens a new project from the file and checks it out.
 */
package talvatra;

import java.io.File;

final class FileEditorPanel extends WizardDialog implements CheckOutTargetSink, TextConsumer {

  private final CheckOutLocationPanel historyPanel;
  private final ProjectChoicePanel propertiesPanel;
  private final CheckOutSummary contentsModel;

  private final TaskPanel loader;
  private final LayoutStore session;
  private final ClientContext repositoryProvider;
  private final ValueSource valueSource;

  /**
   * Resolved check-out target, set by prepareSave and read by reset and saveRevision.
   */
  private CheckOutPath target;
  private Long revision;
  /**
   * Local file and depth chosen on the location page; reset sets them back to null and DEFAULT.
   */
  private File file;
  private SvnDepth2 expansionMode;

  public FileEditorPanel(RevisionContextSource contextSource, RepositoryProfiles profiles, LayoutStore session, ClientContext repositoryProvider, ActionContext2 actionContext, ValueSource valueSource) {
    super(new DefaultErrorHandler(valueSource));

    this.session = session;
    this.repositoryProvider = repositoryProvider;
    this.valueSource = valueSource;
    setTitle(CheckOutStrings.getCheckOutProjectTitle());

    historyPanel = new CheckOutLocationPanel(contextSource, this, valueSource);
    addPage(historyPanel);

    propertiesPanel = new ProjectChoicePanel(this, false);
    addPage(propertiesPanel);

    contentsModel = new CheckOutSummary(profiles);
    addPage(contentsModel);

    // Runs the layout check started from reset; it is disposed in close.
    loader = new TaskPanel(this, true, SerialDispatcher.wrap(actionContext));

    initialize();
  }

  public void accept(String s) {
    contentsModel.setProject(s, propertiesPanel.isCurrentProjectSelected(), false);
  }

  /**
   * Stores the chosen local file and depth, and uses the file name as the default project name.
   */
  public void accept(File file, SvnDepth2 expansionMode) {
    Preconditions.checkNotNull(file);

    this.file = file;
    this.expansionMode = expansionMode;

    propertiesPanel.setProjectName(file.getName());

    contentsModel.setLocation(file, expansionMode);
  }

  @Override
  protected void reset() {
    super.reset();
    file = null;
    expansionMode = SvnDepth2.DEFAULT;

    historyPanel.resetFields();
    propertiesPanel.resetState();

    // Starts a RepositoryLayoutCheckTask through the loader only when
    // CheckOutOperation.isCheckoutNeeded approves the current target.
    if(CheckOutOperation.isCheckoutNeeded(target, session)) {
      loader.executeWithFlag(CheckOutStrings.getCheckOutProjectTitle(), CheckOutStrings.getCheckingLayoutMessage(),
                             new RepositoryLayoutCheckTask(session, target.getFrom(),
                                                           repositoryProvider.getClientProvider(), this,
                                                           valueSource), true);
    }
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
  }

  @Override
  protected void close(int result) {
    super.close(result);
    // The loader is disposed after super.close, so it stays usable until the dialog has closed.
    loader.dispose();
  }

  /**
   * The revision is stored first in every case; when no target can be resolved, the method returns
   * false and leaves the pages untouched.
   */
  public boolean prepareSave(RepositoryLocation repository, RepositoryLocation targetLocation, RepositoryPath path, RepositoryPath parentPath, Long revision, ProjectData projectData) {
    this.revision = revision;

    target = CheckOutOperation.resolveTarget(repository.resolve(path), targetLocation, session, valueSource);
    if(target == null) {
      return false;
    }

    contentsModel.setUrl(repository);
    contentsModel.setRevision(path, revision);

    // Selects parentPath combined with path when a parent is given; the second argument is true
    // when the target is not different.
    historyPanel.setSelectedNode(parentPath != null ? RepositoryPath.combine(parentPath, path) : parentPath, !target.isDifferent());

    propertiesPanel.applyProjectChoice(false, projectData);

    return true;
  }

  public void saveRevision(ProjectContext context) {
    historyPanel.save();

    ProjectView view = context.getProjectView();
    Preconditions.checkNotNull(view);
    view.refresh();

    // With the current project selected, the files are exported into it using the chosen
    // line-ending style. Otherwise a project is opened from the file and renamed, then checked out
    // with an ExportFinishRunnable passed to checkOutInDialog.
    if(propertiesPanel.isCurrentProjectSelected()) {
      LineEndingStyle lineEndingStyle = propertiesPanel.getLocation();
      boolean parentPathSelected = propertiesPanel.isParentPathSelected();

      new ExportCommand(target, revision, file, expansionMode, lineEndingStyle, parentPathSelected).runOn(file, view.getProjectContext());
    }
    else {
      Project3 project = Project3.openFromFile(file, context.getSettingsProvider());
      project.setName(propertiesPanel.getProjectName());

      ExportFinishRunnable exportFinish = new ExportFinishRunnable(project, propertiesPanel.getProjectData(), view, context.getProjects());

      new CheckOutOperation(target, revision, file, expansionMode, true).checkOutInDialog(file, view.getProjectContext(), exportFinish);
    }
  }
}
