/*
 * Builds empty transaction stores bound to the given auth provider when the XML binding reads
 * saved data.
 */
package talvatra;

final class TransactionStoreFactory implements ObjectCreator {
  final AuthProvider repository;

  TransactionStoreFactory(AuthProvider repository) {
    this.repository = repository;
  }

  public Persistable create() {
    return new TransactionStore(repository);
  }
}
