/*
 * Wizard for exporting or checking out a repository path, with pages for profile and revision,
 * target, location, project options and a summary. Pages report back through accept, setSelection
 * and setSource, which store each choice and mirror it onto the summary page. runExport and
 * runExportTask then start either an ExportCommand or, when the options page does not select the
 * current project, a CheckOutOperation tied to a project. reset clears every stored choice before
 * the next opening.
 */
package talvatra;

import java.io.File;

final class ExportDialogPanel extends WizardDialog implements CheckOutTargetSink, TextConsumer, Dispatcher {
  final CheckOutPanel revisionPanel;
  private final CheckoutPanel targetPanel;
  private final CheckOutLocationPanel locationPanel;
  final ProjectChoicePanel optionsPanel;
  private final CheckOutSummary recentPaths;

  private final RepositoryProfiles workingCopyModel;
  private final ProjectDefaultsManager repositoryContext;
  /**
   * Receives every dispatch call unchanged.
   */
  private final Dispatcher parentSink;

  /**
   * The choices collected from the pages, all cleared by reset.
   */
  private RepositoryProfile selection;
  private File targetFile;
  private SvnDepth2 depth;

  private CheckOutPath source;
  private Long revisionNumber;

  public ExportDialogPanel(Dispatcher parentSink, Validatable validatable, RevisionContextSource contextSource, ViewContext viewContext, final ValueSource workingCopy) {
    super(new DefaultErrorHandler(workingCopy));

    this.parentSink = Preconditions.checkNotNull(parentSink);

    final ProfileEditorContext profileContext = viewContext.getClient();
    this.workingCopyModel = profileContext.getProfileList();
    this.repositoryContext = viewContext.getConfiguration();

    this.revisionPanel = new CheckOutPanel(this, this.repositoryContext, viewContext.getState(), validatable, profileContext, workingCopy);
    // Pages are added in wizard order. showFirstPage returns to revisionPanel, the first one.
    this.addPage(this.revisionPanel);

    this.targetPanel = new CheckoutPanel(this, viewContext, parentSink, workingCopy);
    this.addPage(this.targetPanel);

    this.locationPanel = new CheckOutLocationPanel(contextSource, this, workingCopy);
    this.addPage(this.locationPanel);

    this.optionsPanel = new ProjectChoicePanel(this, true);
    this.addPage(this.optionsPanel);

    this.recentPaths = new CheckOutSummary(this.workingCopyModel);
    this.addPage(this.recentPaths);

    this.setTitle(CheckOutStrings.getCheckOutProjectTitle());
    this.initialize();
  }

  public void accept(final String url) {
    // Forwards the URL to the summary page together with the options page's two flags.
    this.recentPaths.setProject(url, this.optionsPanel.isCurrentProjectSelected(), this.optionsPanel.isProjectInfoValid());
  }

  public void accept(final File checkoutTarget, SvnDepth2 checkoutDepth) {
    Preconditions.checkNotNull(checkoutTarget);

    this.targetFile = checkoutTarget;
    this.depth = checkoutDepth;

    // The options page may be absent from the wizard, so the default project name is set only when
    // the page is present.
    if(this.hasPage(this.optionsPanel)) {
      this.optionsPanel.setProjectName(checkoutTarget.getName());
    }

    this.recentPaths.setLocation(checkoutTarget, checkoutDepth);
  }

  public void dispatch(Callback callback, ExecutionSettings settings, OperationCallbacks callbacks) {
    this.parentSink.dispatch(callback, settings, callbacks);
  }

  @Override
  protected void reset() {
    super.reset();
    this.selection = null;
    this.targetFile = null;
    // Depth returns to DEFAULT rather than null, so a later run has a depth even if the target
    // page never reports one.
    this.depth = SvnDepth2.DEFAULT;
    this.source = null;
    this.revisionNumber = null;
    this.revisionPanel.applyInitialProfile();
    this.locationPanel.resetFields();
    this.optionsPanel.resetState();
  }

  public void setSelection(final RepositoryProfile selection) {
    if(selection == null) {
      // Thrown before Preconditions.checkNotNull, which therefore never sees null here.
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    } else {
      this.selection = Preconditions.checkNotNull(selection);
      if(this.hasPage(this.targetPanel)) {
        this.targetPanel.checkoutRepository(selection);
      }

      this.recentPaths.setUrl(selection.getSvnUrl());
    }
  }

  public void setReadOnly(boolean readOnly) {
    this.setPageEnabled(this.targetPanel, !readOnly);
    this.setPageEnabled(this.locationPanel, !readOnly);
    this.setPageEnabled(this.optionsPanel, !readOnly);
  }

  public void setupExport(RepositoryProfile profile, boolean toSelectedProject, ProjectData defaultProject, File initialDirectory) {
    this.revisionPanel.setInitialProfile(profile);
    this.optionsPanel.applyProjectChoice(toSelectedProject, defaultProject);
    this.locationPanel.setInitialDirectory(initialDirectory);
  }

  public void setSource(final CheckOutPath url, Long revision) {
    Preconditions.checkNotNull(url);
    this.source = url;
    this.revisionNumber = revision;
    // Dereferences selection, so setSelection must run first; otherwise this throws
    // NullPointerException.
    PathNode node = url.getFrom().relativeTo(this.selection.getSvnUrl());

    if(this.hasPage(this.locationPanel)) {
      this.locationPanel.setSelectedNode(node, !url.isDifferent());
    }

    this.recentPaths.setRevision(node, revision);
  }

  public void runExport(ProjectView parentView) {
    // Records the profile as recently used and saves the location page before branching.
    this.workingCopyModel.setRecentlyUsedProfile(this.selection);
    this.locationPanel.save();
    // With the current project selected, the options page supplies the EOL style and the force
    // flag, and an ExportCommand runs in the parent view's project context.
    if(this.optionsPanel.isCurrentProjectSelected()) {
      LineEndingStyle eolStyle = this.optionsPanel.getLocation();
      boolean force = this.optionsPanel.isParentPathSelected();
      Context context = parentView.getProjectContext();
      (new ExportCommand(this.source, this.revisionNumber, this.targetFile, this.depth, eolStyle, force)).runOn(this.targetFile, context);
    } else {
      ProjectView view;
      Runnable runnnable;
      // Valid project info reuses the parent view and its project. Otherwise a project is opened
      // from the target file, named from the options page and shown in a new, refreshed view.
      if(this.optionsPanel.isProjectInfoValid()) {
        Project3 project = parentView.getProject();
        view = parentView;
        runnnable = view.getProjectActions().createRunnable(this.targetFile, project);
      } else {
        Project3 project = Project3.openFromFile(this.targetFile, this.repositoryContext);
        project.setName(this.optionsPanel.getProjectName());
        view = parentView.getProjectActions().createProjectView(Boolean.TRUE);
        Preconditions.checkNotNull(view);
        view.refresh();
        runnnable = view.getProjectActions().createRunnable(project, this.optionsPanel.getProjectData());
      }

      (new CheckOutOperation(this.source, this.revisionNumber, this.targetFile, this.depth, true)).checkOutInDialog(this.targetFile, view.getProjectContext(), runnnable);
    }

  }

  public void runExportTask(SessionContext request) {
    this.workingCopyModel.setRecentlyUsedProfile(this.selection);
    this.locationPanel.save();
    // Branches the same way as runExport, but jobs go through the session request and no view is
    // created.
    if(this.optionsPanel.isCurrentProjectSelected()) {
      LineEndingStyle eolStyle = this.optionsPanel.getLocation();
      boolean parentPathSelected = this.optionsPanel.isParentPathSelected();
      (new ExportCommand(this.source, this.revisionNumber, this.targetFile, this.depth, eolStyle, parentPathSelected)).submit(request);
    } else {
      Project3 project = Project3.openFromFile(this.targetFile, this.repositoryContext);
      project.setName(this.optionsPanel.getProjectName());
      // The checkout runs ExportCompletionRunnable when it finishes.
      Runnable op = new ExportCompletionRunnable(this, request, project);
      (new CheckOutOperation(this.source, this.revisionNumber, this.targetFile, this.depth, true)).checkOutWith(request, op);
    }

  }

  public void showFirstPage() {
    // Returns to the first page on the event thread through RefreshTask2.
    EdtChecks.runOnEdt(new RefreshTask2(this));
  }
}
