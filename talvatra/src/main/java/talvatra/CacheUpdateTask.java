/*
 * Background task that asks the controller's cache store to load revisions for whatever source the
 * controller holds when the task runs.
 */
package talvatra;

class CacheUpdateTask extends AbstractProjectTask {

  final LogCacheController owner;

  CacheUpdateTask(LogCacheController owner, ClientProvider clientProvider, ValueSource errorHandler) {
    super(clientProvider, errorHandler);

    this.owner = owner;
  }

  @Override
  protected void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancel) {
    owner.cacheStore.loadRevisions(owner.currentSource);
  }
}
