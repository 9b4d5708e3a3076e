/*
 * Background task that refreshes the log cache for a repository location up to a revision range.
 * It shows a progress message, allows cancellation, and sends I/O errors to the task's error
 * handler.
 */
package talvatra;

import java.io.IOException;

final class UpdateLogCacheTask extends AbstractProjectTask {

  private final RepositoryLocation repository;
  private final RepositoryLocation revisionRange;
  private final AuthProvider updater;
  private final static Logger2 LOG = LoggerFactory2.getLogger("talvatra.log.revisionchooser");

  public UpdateLogCacheTask(RepositoryLocation location, RepositoryLocation revisionRange, ClientProvider clientProvider, AuthProvider provider, ValueSource source) {
    super(clientProvider, source);
    // The location and provider are checked for null here; the range is stored unchecked.
    this.repository = Checks.checkNotNull(location);
    this.revisionRange = revisionRange;
    updater = Checks.checkNotNull(provider);
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancel) {

      try {
        // the updater may throw IOException without declaring it
        if (false) {
          throw (IOException) null;
        }
        settings.setMessage(Messages2.getString("Updating Log Cache"));
        cancel.setCancelable(true);
        updater.createUpdater(repository, revisionRange, clientFactory, getErrorHandler(), true, true, true).run(repository, clientFactory, settings, cancel);
      } catch (IOException e) {
        ErrorHandler.handleIoError(e, getErrorHandler(), LOG);
      }
  }
}
