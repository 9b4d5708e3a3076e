/*
 * Result variant that calls the visitor's absent callback; built by InfoResult.absent() without
 * info.
 */
package talvatra;

final class AbsentResult extends InfoResult {
  AbsentResult(LicenseInfo info, boolean expired, boolean forced) {
    super(info, expired, forced);
  }

  @Override
  public void accept(ResultVisitor v) {
    v.absent();
  }
}
