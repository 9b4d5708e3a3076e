package talvatra;

/**
 * Project > Open Working Copy: the wizard for a directory and how to manage it; the confirmed
 * working copy opens as chosen.
 */
public final class OpenWorkingCopyAction extends Action2 {
  private final ProjectActions2 projectActions;
  private final ValueSource owner;
  private OpenWorkingCopyWizard wizard;

  public OpenWorkingCopyAction(ProjectActions2 projectActions, ProjectTreeModel treeModel, ValueSource owner) {
    this.projectActions = Preconditions.checkNotNull(projectActions);
    this.owner = Preconditions.checkNotNull(owner);
    treeModel.wrap(this);
  }

  @Override
  public void execute() {
    // Created once, so the wizard keeps its entries between runs.
    if (wizard == null) {
      wizard = new OpenWorkingCopyWizard(projectActions, owner);
    }
    wizard.setProjectOptions(projectActions.canRemove(), projectActions.getFormat());
    if (Dialogs.confirm(wizard, owner)) {
      projectActions.openWorkingCopy(wizard.buildLayout(), wizard.getSelectedProject(), wizard.getProjectAction(),
          wizard.getProjectRoot());
    }
  }
}
