/*
 * Immutable licensing outcome whose subclass decides which visitor callback accept calls. The
 * static factories build each variant and fix its info, expired and forced values: ofUpdated is
 * the only factory that sets expired, and failed always sets forced.
 */
package talvatra;

public abstract class InfoResult {
  private final LicenseInfo info;
  private final boolean expired;
  private final boolean forced;

  public static InfoResult absent() {
    return new AbsentResult(null, false, false);
  }

  public static InfoResult stale() {
    return new StaleResult(null, false, false);
  }

  public static InfoResult ofInfo(LicenseInfo info) {
    return new ValidResult(info, false, false);
  }

  public static InfoResult ofUpdated(LicenseInfo info) {
    return new UpdatedResult(info, true, false);
  }

  public static InfoResult ofReadOnly(boolean forced) {
    return new ReadOnlyResult(null, false, forced);
  }

  public static InfoResult failed() {
    return new FailedResult(null, false, true);
  }

  InfoResult(LicenseInfo info, boolean expired, boolean forced) {
    this.info = info;
    this.expired = expired;
    this.forced = forced;
  }

  public final LicenseInfo getInfo() {
    return info;
  }

  /**
   * Returns the expired flag, the same value as isExpired.
   */
  public boolean isStale() {
    return expired;
  }

  public boolean isExpired() {
    return expired;
  }

  public abstract void accept(ResultVisitor v);

  public boolean isForced() {
    return forced;
  }
}
