/*
 * Adds access to checkout settings on top of the recursion settings it extends.
 */
package talvatra;

public interface RevisionContextSource extends RecursionSettingsSource {
  CheckoutSettings getCheckoutSettings();
}
