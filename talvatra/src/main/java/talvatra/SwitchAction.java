/*
 * Switches a working copy to another URL. The action accepts either a working-copy selection from
 * a single repository or a matching node selection. For the chosen item it resolves the tag-branch
 * layout, prepares the repository profile and presets a SwitchDialog to the item's URL. Once the
 * dialog is confirmed, it runs a SwitchOperation built from the dialog values as a command job.
 * Both run variants end in switchTo, and a failed layout resolution or a cancelled dialog stops
 * before anything runs.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;

public final class SwitchAction extends ConditionalAction {

  /**
   * Used when the location entered in the dialog can't be read.
   */
  private static final Logger2 log = LoggerFactory2.getLogger("talvatra.command.switch");

  private final RecursionSettingsSource repositoryResolver;
  private final ViewContext workingCopy;
  private final RevisionChooserContext clientProvider;
  private final ActionNameResolver strings;

  public SwitchAction(final ActionContext c,
                      final RecursionSettingsSource repositoryResolver,
                      final ViewContext workingCopy,
                      final RevisionChooserContext clientProvider,
                      final Context contextProvider,
                      final ActionNameResolver strings) {
    super(c, contextProvider);

    this.repositoryResolver = repositoryResolver;
    this.workingCopy = workingCopy;
    this.clientProvider = clientProvider;
    this.strings = strings;
    c.register(this);
  }

  @Override
  protected boolean accepts(final ItemList selection, final TargetSet exSelection) {
    // With a working-copy selection, the action needs one item from a repository; otherwise
    // exSelection must match.
    final boolean workingCopyEnabled = selection.hasItems() && selection.isSingleRepo();

    return exSelection.matches(true) || workingCopyEnabled;
  }

  @Override
  protected void run(final ActionContext context, final ItemList selection) {
    final ConflictEntry entry = selection.getEntry();

    // accepts allowed one item only.
    Checks.require(entry);

    switchTo(entry);
  }

  @Override
  protected void run(final ActionContext context, final TargetSet selection) {
    switchTo(selection.getNode());
  }

  /**
   * The URL is taken before the dialog opens and is where the location chooser starts.
   */
  private void switchTo(final VersionedNode selected) {
    final RepositoryLocation location = selected.getUrl();

    final TagBranchLayout layout;
    try {
      // A LayoutException ends the switch without a message.
      layout = LayoutResolver.resolveLayout(clientProvider.getRepositoryHolder().getLayoutStore(), selected, false, this.context.getContext());
    } catch (LayoutException ex) {
      return;
    }

    final ValueSource contextProvider = this.context.getContext();
    try {
      // A repository that never asked for credentials (anonymous svn://) gets its profile here, as
      // a first authentication makes it: the chooser starts at the selected URL under its profile.
      new RepositoryProfileManager(workingCopy.getClient().getProfileList()).findProfile(WorkingCopyUtils.getLocationUrl(selected.getLocation()));
    } catch (SVNException | ClientException e) {
      // No profile for it (a file:// repository has none): the chooser offers the others.
    }
    // The location chooser is built on the working copy with a new client factory from the client
    // provider.
    final SwitchDialog switchDialog = new SwitchDialog(context, repositoryResolver, clientProvider, new LocationChooserFactory(workingCopy, clientProvider.createFactory(), context.getContext()), strings);
    // The second argument is true only for a NodeInfo selection, and the dialog enables its depth
    // and force options only in that case.
    switchDialog.setLocation(location, selected instanceof NodeInfo);

    if (!Dialogs.confirm(switchDialog, contextProvider)) {
      return;
    }

    try {
      final RevisionLocation target = switchDialog.getFormatter();
      final Long revision = switchDialog.getRevision();
      final SvnDepth2 depth = switchDialog.getFormatterContext();
      final boolean allowUnversioned = switchDialog.isAllowUnversioned();
      final boolean force = switchDialog.isForce();

      // The switch applies to the selected item's own location, at the revision and depth chosen
      // in the dialog, with the resolved layout passed last.
      final SwitchOperation operation = new SwitchOperation(selected.getLocation(),
                                                            target, revision,
                                                            depth,
                                                            allowUnversioned,
                                                            force,
                                                            null,
                                                            layout);

      CommandJob.run(context, operation, switchTitle());
    } catch (InvalidFormatException ex) {
      ErrorHandler.handleSvnError(ex, contextProvider, log);
    }
  }

  private static CommandTitle switchTitle() {
    return Messages.get("Switch", true);
  }
}
