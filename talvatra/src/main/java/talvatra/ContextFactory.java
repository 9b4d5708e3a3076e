/*
 * Keeps the options, authentication and tunnel configuration, debug log, optional log filter and
 * location listener, and turns them into ClientFactory instances. Each ClientFactory gets a
 * repository pool created just for it. That pool is wrapped in a LoggingRepositoryPool, which
 * receives the listener and a debug log that is filtered when a log filter is set.
 */
package talvatra;

import org.tmatesoft.svn.core.wc.DefaultSVNRepositoryPool;
import org.tmatesoft.svn.core.wc.ISVNRepositoryPool;
import org.tmatesoft.svn.util.ISVNDebugLog;
import org.tmatesoft.svn.util.SVNDebugLog;

public final class ContextFactory implements ClientProvider, ClientContextSource {
  private final ClientOptions options;
  private final SvnAuthTunnelProvider config;
  private final ByteCountListener logFilter;
  private final ISVNDebugLog debugLog;
  private final LocationListener listener;

  public static ContextFactory create(final ClientOptions manager, final SvnAuthTunnelProvider config, final ISVNDebugLog debugLog, final ByteCountListener logFilter, final LocationListener listener) {
    return new ContextFactory(manager, config, debugLog, logFilter, listener);
  }

  /** Creates an instance. Uses the default debug logger. */
  public static ContextFactory create(final ClientOptions manager, final SvnAuthTunnelProvider config, final ByteCountListener logFilter, final LocationListener listener) {
    return new ContextFactory(manager, config, SVNDebugLog.getDefaultLog(), logFilter, listener);
  }

  /**
   * Copies every setting from the other source except the log filter, which is replaced, possibly
   * by null.
   */
  public static ContextFactory createFrom(final ClientContextSource context, final ByteCountListener logFilter) {
    return new ContextFactory(context.getOptions(), context.getConfig(), context.getDebugLog(), logFilter, context.getListener());
  }

  /**
   * All arguments except logFilter must be non-null, and the options must report themselves valid.
   */
  private ContextFactory(final ClientOptions manager, final SvnAuthTunnelProvider config, final ISVNDebugLog debugLog, final ByteCountListener logFilter, final LocationListener listener) {
    this.options = Preconditions.checkNotNull(manager);
    this.config = Preconditions.checkNotNull(config);
    this.debugLog = Preconditions.checkNotNull(debugLog);
    this.logFilter = logFilter;
    this.listener = Preconditions.checkNotNull(listener);
    Preconditions.checkArgument(manager.isValid());
  }

  public ClientFactory createClientManager() {
    return new ClientFactory(logFilter, options, createRepositoryPool());
  }

  /**
   * The pool is built through a copy of this factory without a filter, so it logs to the raw debug
   * log. The ClientFactory gets null settings, so its clients use SVNKit's default log.
   */
  public ClientFactory createUnfilteredClientManager() {
    return new ClientFactory(null, options, createFrom(this, null).createRepositoryPool());
  }

  public ClientOptions getOptions() {
    return options;
  }

  public SvnAuthTunnelProvider getConfig() {
    return config;
  }

  public LocationListener getListener() {
    return listener;
  }

  public ISVNDebugLog getDebugLog() {
    return debugLog;
  }

  private ISVNRepositoryPool createRepositoryPool() {
    // Connections are kept unless the system property is exactly "false"; an unset property keeps
    // them.
    final boolean keepConnections = !"false".equals(System.getProperty("talvatra.repository.keep-connections"));
    final DefaultSVNRepositoryPool pool = new DefaultSVNRepositoryPool(config, options, 0, keepConnections);
    final LoggingRepositoryPool loggingPool = new LoggingRepositoryPool(pool, listener);
    // With a filter the debug log is wrapped in a LoggingDebugLog; without one it is used
    // directly.
    loggingPool.setDebugLog(logFilter != null ? new LoggingDebugLog(debugLog, logFilter) : debugLog);
    return loggingPool;
  }
}
