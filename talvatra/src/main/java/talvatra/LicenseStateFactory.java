/*
 * Builds empty LicenseDemoState objects for the registry set up by LicenseDemoState.describe.
 */
package talvatra;

final class LicenseStateFactory implements ObjectCreator {
  public Persistable create() {
    return new LicenseDemoState();
  }
}
