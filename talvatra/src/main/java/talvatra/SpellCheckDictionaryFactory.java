/*
 * Object factory that returns a new DictionaryEntry. SpellCheckSettings.createRegistry registers
 * it for that type.
 */
package talvatra;

final class SpellCheckDictionaryFactory implements ObjectCreator {

  /** {@inheritDoc} */
  public Persistable create() {
    return new DictionaryEntry();
  }
}
