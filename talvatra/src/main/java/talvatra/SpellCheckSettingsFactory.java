/*
 * Object factory that returns a new, empty SpellCheckSettings. SpellCheckSettings.createRegistry
 * registers it.
 */
package talvatra;

final class SpellCheckSettingsFactory implements ObjectCreator {

  /** {@inheritDoc} */
  public Persistable create() {
    return new SpellCheckSettings();
  }
}
