/*
 * Result variant that calls the visitor's valid callback; InfoResult.ofInfo builds it with the
 * given info.
 */
package talvatra;

final class ValidResult extends InfoResult {
  ValidResult(LicenseInfo info, boolean expired, boolean forced) {
    super(info, expired, forced);
  }

  @Override
  public void accept(ResultVisitor v) {
    v.valid();
  }
}
