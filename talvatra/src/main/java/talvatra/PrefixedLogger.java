package talvatra;

/**
 * Wraps a Logger2 and forwards every call to it. Level checks pass through unchanged, while every
 * message method first turns the message into a string with the owning factory's prefix.
 * Throwables are passed on as they are. For a cache file named cache.bin, error("x") reaches the
 * delegate as "Log Cache cache.bin: x", and a null message becomes "Log Cache cache.bin: null"
 * through String.valueOf.
 */
class PrefixedLogger implements Logger2 {
  final Logger2 delegate;
  final CacheLogFactory owner;

  PrefixedLogger(CacheLogFactory cacheLogFactory, Logger2 logger) {
    this.owner = cacheLogFactory;
    this.delegate = logger;
  }

  /**
   * Level checks are not affected by the prefix, so callers can test them before building costly
   * messages.
   */
  public boolean isTraceEnabled() {
    return this.delegate.isTraceEnabled();
  }

  public boolean isDebugEnabled() {
    return this.delegate.isDebugEnabled();
  }

  public boolean isInfoEnabled() {
    return this.delegate.isInfoEnabled();
  }

  public boolean isWarnEnabled() {
    return this.delegate.isWarnEnabled();
  }

  public boolean isErrorEnabled() {
    return this.delegate.isErrorEnabled();
  }

  public boolean isFatalEnabled() {
    return this.delegate.isFatalEnabled();
  }

  /**
   * The delegate always receives a String, never the original message object.
   */
  public void trace(Object message) {
    this.delegate.trace(this.owner.formatMessage(message));
  }

  /**
   * Only the message is prefixed; the throwable's own text is left as it is.
   */
  public void trace(Object message, Throwable e) {
    this.delegate.trace(this.owner.formatMessage(message), e);
  }

  public void debug(Object message) {
    this.delegate.debug(this.owner.formatMessage(message));
  }

  public void debug(Object message, Throwable e) {
    this.delegate.debug(this.owner.formatMessage(message), e);
  }

  public void info(Object message) {
    this.delegate.info(this.owner.formatMessage(message));
  }

  public void info(Object message, Throwable e) {
    this.delegate.info(this.owner.formatMessage(message), e);
  }

  public void warn(Object message) {
    this.delegate.warn(this.owner.formatMessage(message));
  }

  public void warn(Object message, Throwable e) {
    this.delegate.warn(this.owner.formatMessage(message), e);
  }

  public void error(Object message) {
    this.delegate.error(this.owner.formatMessage(message));
  }

  public void error(Object message, Throwable e) {
    this.delegate.error(this.owner.formatMessage(message), e);
  }

  public void fatal(Object message) {
    this.delegate.fatal(this.owner.formatMessage(message));
  }

  public void fatal(Object message, Throwable e) {
    this.delegate.fatal(this.owner.formatMessage(message), e);
  }
}
