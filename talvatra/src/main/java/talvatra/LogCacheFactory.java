/*
 * Object creator registered by LogCacheModule; each create call returns a new AuthProvider.
 */
package talvatra;

class LogCacheFactory implements ObjectCreator {
  final LogCacheModule module;

  LogCacheFactory(LogCacheModule module) {
    this.module = module;
  }

  public Persistable create() {
    return new AuthProvider();
  }
}
