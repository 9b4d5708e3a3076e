/*
 * Reports every level as disabled and drops every message passed to it.
 */
package talvatra;

/**
 * Logger implementation that performs no operations, i.e. it ignores any message.
 */
public class NullLogger implements Logger2 {

  /**
   * A single shared instance; the protected constructor limits new instances to this package and
   * subclasses, which can override selected methods.
   */
  public final static Logger2 INSTANCE = new NullLogger();

  protected NullLogger() {
  }

  public boolean isTraceEnabled() {
    return false;
  }

  public boolean isDebugEnabled() {
    return false;
  }

  public boolean isInfoEnabled() {
    return false;
  }

  public boolean isWarnEnabled() {
    return false;
  }

  public boolean isErrorEnabled() {
    return false;
  }

  public boolean isFatalEnabled() {
    return false;
  }

  public void trace(Object message) {
  }

  public void trace(Object message, Throwable throwable) {
  }

  public void debug(Object message) {
  }

  public void debug(Object message, Throwable throwable) {
  }

  public void info(Object message) {
  }

  public void info(Object message, Throwable throwable) {
  }

  public void warn(Object message) {
  }

  public void warn(Object message, Throwable throwable) {
  }

  public void error(Object message) {
  }

  public void error(Object message, Throwable throwable) {
  }

  public void fatal(Object message) {
  }

  public void fatal(Object message, Throwable throwable) {
  }
}
