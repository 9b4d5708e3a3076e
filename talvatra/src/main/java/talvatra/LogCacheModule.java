/*
 * Type registry that registers AuthProvider under the key LogCache, using a LogCacheFactory to
 * create instances.
 */
package talvatra;

final class LogCacheModule extends DefaultTypeRegistry {
  public LogCacheModule() {
    registerWithClass("LogCache", AuthProvider.class, new LogCacheFactory(this));
  }
}
