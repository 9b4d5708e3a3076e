/*
 * The add-repository wizard. It has three pages in a fixed order: location, repository info, then
 * target URL and name. It keeps the profile that the location page builds and passes it to the two
 * later pages. It also acts as the job queue the info page uses, sending every dispatched task to
 * its own single queue.
 */
package talvatra;

final class RepositoryDialogModel extends WizardDialog implements JobQueue {
  private final RepositoryLocationPanel repositoryPage;
  private final RepositoryInfoPage infoPage;
  private final TargetUrlPanel urlPage;
  /**
   * Every task dispatched to this dialog ends up on this one queue, whatever flags or policy came
   * with it.
   */
  private final TaskRunner errorHandler = new QueueScheduler(new RunnableQueue());
  private RepositoryProfile changeSet;

  public RepositoryDialogModel(RepositoryProfiles dialogContext, ProfileUpdater profileUpdater, SvnExecutableSettings svnExecutableSettings, SvnServeManager svnServeManager, ValueSource context) {
    super(new DefaultErrorHandler(context));
    this.infoPage = new RepositoryInfoPage(dialogContext.getProxies(), dialogContext.getTunnels(), this, profileUpdater, svnExecutableSettings, svnServeManager, context);
    this.repositoryPage = new RepositoryLocationPanel(dialogContext, profileUpdater, this, this.infoPage, context);
    this.urlPage = new TargetUrlPanel(profileUpdater, this);
    addPage(this.repositoryPage);
    addPage(this.infoPage);
    // Pages are added in the order they are shown; the info and URL pages only work once
    // setChangeSet has given them a profile.
    addPage(this.urlPage);
    setTitle(Messages.getDialogTitle());
    initialize();
  }

  @Override
  public void dispatch(Callback task, ExecutionSettings dispatchFlags, OperationCallbacks policy) {
    this.errorHandler.schedule(task);
  }

  public RepositoryProfile getChangeSet() {
    return this.changeSet;
  }

  /**
   * Called by the location page when it moves forward. If a profile already exists, it is passed
   * with the new one to mergeProfiles with the flag true before being replaced. The new profile is
   * then given to both later pages, and the wizard advances.
   */
  public void setChangeSet(RepositoryProfile repositoryProfile) {
    if (this.changeSet != null) {
      RepositoryProfileManager.mergeProfiles(repositoryProfile, this.changeSet, true);
    }
    this.changeSet = repositoryProfile;
    this.infoPage.setChangeSet(repositoryProfile);
    this.urlPage.setChangeSet(repositoryProfile);
    goToNextPageLater();
  }

  /**
   * Unlike setChangeSet, this only fills the location page's fields from the profile. It does not
   * pass the profile to the other pages and does not advance; a null profile leaves the fields as
   * they are.
   */
  public void loadChangeSet(RepositoryProfile repositoryProfile) {
    this.changeSet = repositoryProfile;
    if (repositoryProfile != null) {
      this.repositoryPage.fillFrom(repositoryProfile);
    }
  }
}
