/*
 * Result variant that calls the visitor's readOnly callback; InfoResult.ofReadOnly passes its
 * forced flag through.
 */
package talvatra;

final class ReadOnlyResult extends InfoResult {
  ReadOnlyResult(LicenseInfo info, boolean expired, boolean forced) {
    super(info, expired, forced);
  }

  @Override
  public void accept(ResultVisitor v) {
    v.readOnly();
  }
}
