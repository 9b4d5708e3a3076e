/*
 * Result variant that calls the visitor's failed callback; InfoResult.failed() builds it with
 * forced set.
 */
package talvatra;

final class FailedResult extends InfoResult {
  FailedResult(LicenseInfo info, boolean expired, boolean forced) {
    super(info, expired, forced);
  }

  @Override
  public void accept(ResultVisitor v) {
    v.failed();
  }
}
