/*
 * Result variant that calls the visitor's updated callback; InfoResult.ofUpdated builds it with
 * expired set.
 */
package talvatra;

final class UpdatedResult extends InfoResult {
  UpdatedResult(LicenseInfo info, boolean expired, boolean forced) {
    super(info, expired, forced);
  }

  @Override
  public void accept(ResultVisitor v) {
    v.updated();
  }
}
