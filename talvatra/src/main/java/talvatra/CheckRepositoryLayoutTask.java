package talvatra;

import java.io.File;

import org.tmatesoft.svn.core.SVNException;

/**
 * The quick check-out of the check-out wizard's first page (a URL and a local directory): checks
 * the repository layout in the background and, once the check-out is confirmed, hands the new
 * profile, the URL and the directory to the wizard and finishes it; otherwise the wizard stays.
 */
final class CheckRepositoryLayoutTask extends AbstractProjectTask {
  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.repository");
  private final RepositoryProfile profile;
  private final File directory;
  private final String name;
  private final LayoutStore layouts;
  private final RepositoryLocation location;
  private final ExportDialogPanel dialog;

  public CheckRepositoryLayoutTask(RepositoryProfile profile, File directory, String name, LayoutStore layouts,
                                   RepositoryLocation location, ContextFactory contextFactory, ExportDialogPanel dialog,
                                   ValueSource errorHandler) {
    super(contextFactory, errorHandler);
    this.profile = Preconditions.checkNotNull(profile);
    this.directory = Preconditions.checkNotNull(directory);
    this.name = Preconditions.checkNotNull(name);
    this.layouts = layouts;
    this.location = Preconditions.checkNotNull(location);
    this.dialog = Preconditions.checkNotNull(dialog);
  }

  @Override
  protected void execute(ClientFactory factory, ExecutionSettings settings, CancelFlag2 cancelFlag) throws SVNException {
    LOG.info("Checking repository layout of " + location.getDisplayName());
    settings.setStatus(CheckOutStrings.getCheckingLayoutMessage());
    if (CheckOutOperation.confirmCheckout(factory.createRepository(location, true), location, layouts, factory, getErrorHandler())) {
      EdtChecks.runOnEdt(new Runnable() {
        public void run() {
          dialog.setSelection(profile);
          dialog.setSource(new CheckOutPath(location, location), null);
          dialog.accept(directory, SvnDepth2.INFINITY);
          dialog.optionsPanel.setProjectName(name);
          dialog.tryFinish();
        }
      });
    }
  }
}
