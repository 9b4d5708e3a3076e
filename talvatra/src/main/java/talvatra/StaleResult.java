/*
 * Result variant that calls the visitor's stale callback; built by InfoResult.stale() without
 * info.
 */
package talvatra;

final class StaleResult extends InfoResult {
  StaleResult(LicenseInfo info, boolean expired, boolean forced) {
    super(info, expired, forced);
  }

  @Override
  public void accept(ResultVisitor v) {
    v.stale();
  }
}
