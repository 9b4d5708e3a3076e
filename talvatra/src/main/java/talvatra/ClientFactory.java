/*
 * Builds SVNKit clients, scanners and repository sessions that share one repository pool, one set
 * of client options and, for committing clients, one filename-checking commit handler. Each create
 * method constructs a client on the pool and options and attaches the caller's event handler. Most
 * of them also attach a debug log from getDebugLog. Repository sessions go through a
 * PooledRepositoryFactory over the same pool. As a result, dispose, which may run only once,
 * closes the pool shared by every client handed out.
 */
package talvatra;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.SVNExtendedMergeClient;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.wc.ISVNCommitHandler;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.core.wc.SVNChangelistClient;
import org.tmatesoft.svn.core.wc.SVNCommitClient;
import org.tmatesoft.svn.core.wc.SVNCopyClient;
import org.tmatesoft.svn.core.wc.SVNLogClient;
import org.tmatesoft.svn.core.wc.SVNMoveClient;
import org.tmatesoft.svn.core.wc.SVNStatusClient;
import org.tmatesoft.svn.core.wc.SVNUpdateClient;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerQueue;
import org.tmatesoft.svn.core.wc.ext.SVNCleaner;
import org.tmatesoft.svn.core.wc.ext.SVNRemoteStatusScanner;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;

/**
 * Factory for SVNKit clients and repositories.
 */
public final class ClientFactory implements RepositoryFactory {
  /**
   * Shared by every client built here and wrapped by repositoryFactory, so disposing it through
   * dispose affects all of them.
   */
  private final ISVNRepositoryPool pool;
  private final PooledRepositoryFactory repositoryFactory;
  /**
   * May be null, in which case getDebugLog hands out SVNKit's default log unwrapped.
   */
  private final ByteCountListener debugLogSettings;
  private final ClientOptions options;
  /**
   * One instance is reused by the working-copy, commit and copy clients, so commits made through
   * any of them are filename-checked.
   */
  private final ISVNCommitHandler commitHandler;
  /**
   * Set by the first dispose call, so a second call fails the argument check.
   */
  private boolean disposed;

  /**
   * Creates a new client factory.
   *
   * @param pool pool of connections to the repositories
   */
  public ClientFactory(final ByteCountListener debugLogSettings, final ClientOptions options, final ISVNRepositoryPool pool) {
    // Only the options are checked for null; a null debugLogSettings is a supported case.
    Preconditions.checkNotNull(options);
    this.pool = pool;
    this.repositoryFactory = new PooledRepositoryFactory(pool);
    this.debugLogSettings = debugLogSettings;
    this.options = options;
    this.commitHandler = new FilenameCheckingCommitHandler();
  }

  /**
   * Obtains the session from the pooled factory, which tracks it for closing when reuse is false,
   * then replaces its debug log with this factory's.
   */
  public SVNRepository createRepository(RepositoryLocation url, boolean reuse) throws SVNException {
    SVNRepository repository = repositoryFactory.createRepository(url, reuse);
    repository.setDebugLog(getDebugLog());
    return repository;
  }

  public ClientOptions getOptions() {
    return options;
  }

  public StatusLookup createStatusWrapper(final ISVNEventHandler eventHandler) {
    return new StatusLookup(createStatusScanner(eventHandler));
  }

  public SVNStatusScanner createStatusScanner(final ISVNEventHandler eventHandler) {
    // The local scanner is built from the options and a fresh queue on each call, without the
    // pool, so two scanners never share a queue.
    final SVNStatusScanner statusScanner = new SVNStatusScanner(options, new DefaultSVNStatusScannerQueue());
    statusScanner.setEventHandler(eventHandler);
    return statusScanner;
  }

  public SVNRemoteStatusScanner createRemoteStatusScanner(final ISVNEventHandler eventHandler) {
    // Unlike the local scanner, the remote scanner is built on the pool and also gets a debug log.
    final SVNRemoteStatusScanner remoteStatusScanner = new SVNRemoteStatusScanner(pool, options);
    remoteStatusScanner.setEventHandler(eventHandler);
    remoteStatusScanner.setDebugLog(getDebugLog());
    return remoteStatusScanner;
  }

  public SVNStatusClient createStatusClient(final ISVNEventHandler eventHandler) {
    // This client gets the event handler only; no debug log is attached here.
    final SVNStatusClient statusClient = new SVNStatusClient(pool, options);
    statusClient.setEventHandler(eventHandler);
    return statusClient;
  }

   public SVNWCClient createWCClient(final ISVNEventHandler eventHandler) {
    final SVNWCClient wcClient = new SVNWCClient(pool, options);
    // Gets the shared commit handler, so commits made through this client run the filename check.
    wcClient.setCommitHandler(commitHandler);
    wcClient.setEventHandler(eventHandler);
    wcClient.setDebugLog(getDebugLog());
    // With this flag set, revert also restores directories that are missing from disk.
    wcClient.setRevertMissingDirectories(true);
    return wcClient;
  }

  public SVNUpdateClient createUpdateClient(final ISVNEventHandler eventHandler) {
    final SVNUpdateClient updateClient = new SVNUpdateClient(pool, options);
    updateClient.setEventHandler(eventHandler);
    updateClient.setDebugLog(getDebugLog());
    return updateClient;
  }

  public SVNCommitClient createCommitClient(final ISVNEventHandler eventHandler) {
    final SVNCommitClient commitClient = new SVNCommitClient(pool, options);
    // The shared commit handler checks the names of committed items before the commit message is
    // produced.
    commitClient.setCommitHandler(commitHandler);
    commitClient.setEventHandler(eventHandler);
    commitClient.setDebugLog(getDebugLog());
    return commitClient;
  }

  public SVNCopyClient createCopyClient(final ISVNEventHandler eventHandler) {
    final SVNCopyClient copyClient = new SVNCopyClient(pool, options);
    // Copies that commit to the repository pass through the same filename check.
    copyClient.setCommitHandler(commitHandler);
    copyClient.setEventHandler(eventHandler);
    copyClient.setDebugLog(getDebugLog());
    return copyClient;
  }

  public SVNLogClient createLogClient(final ISVNEventHandler eventHandler) {
    final SVNLogClient client = new SVNLogClient(pool, options);
    client.setEventHandler(eventHandler);
    client.setDebugLog(getDebugLog());
    return client;
  }

  public CustomClient createCustomClient(final ISVNEventHandler eventHandler) {
    final CustomClient customClient = new CustomClient(pool, options);
    customClient.setEventHandler(eventHandler);
    customClient.setDebugLog(getDebugLog());
    return customClient;
  }

  public SVNExtendedMergeClient createExtendedMergeClient(final ISVNEventHandler eventHandler) {
    final SVNExtendedMergeClient mergeClient = new SVNExtendedMergeClient(pool, options);
    mergeClient.setEventHandler(eventHandler);
    mergeClient.setDebugLog(getDebugLog());
    return mergeClient;
  }

  public SVNMoveClient createMoveClient(final ISVNEventHandler eventHandler) {
    final SVNMoveClient client = new SVNMoveClient(pool, options);
    client.setEventHandler(eventHandler);
    client.setDebugLog(getDebugLog());
    return client;
  }

  public SVNChangelistClient createChangelistClient(final ISVNEventHandler eventHandler) {
    final SVNChangelistClient client = new SVNChangelistClient(pool, options);
    client.setEventHandler(eventHandler);
    client.setDebugLog(getDebugLog());
    return client;
  }

  public SVNCleaner createCleaner(final ISVNEventHandler eventHandler) {
    final SVNCleaner client = new SVNCleaner(pool, options);
    client.setEventHandler(eventHandler);
    client.setDebugLog(getDebugLog());
    return client;
  }

  /**
   * Marks the factory as disposed first, then disposes the pooled factory, which disposes the pool
   * and closes every session created with reuse false.
   */
  public void dispose() {
    Preconditions.checkArgument(!disposed);
    disposed = true;
    repositoryFactory.dispose();
  }

  ISVNDebugLog getDebugLog() {
    // Without settings the default log is returned as is; otherwise each call wraps it in a new
    // LoggingDebugLog, so no two clients share a wrapper instance.
    if (debugLogSettings == null) return SVNDebugLog.getDefaultLog();
    return new LoggingDebugLog(SVNDebugLog.getDefaultLog(), debugLogSettings);
  }
}
