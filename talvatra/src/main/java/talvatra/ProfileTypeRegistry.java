/*
 * Maps each keyword of the settings file to a class and the factory that makes an empty object of
 * it while reading. Most keywords go through register, which pairs the class with a Creator
 * holding the value store; TunnelAuthentication alone gets a SettingsFactory built on this
 * registry. Creator.create picks the constructor by comparing the class, giving the store to the
 * types that take one and building the rest without it.
 */
package talvatra;

/**
 * The types of repositories.xml: the profile list, each kind of profile with its connector and
 * authentication methods, proxies, tunnels and svnserve settings. Objects that hold secrets are
 * created on the given value store.
 */
public class ProfileTypeRegistry extends DefaultTypeRegistry {
  /**
   * Not checked for null; passed as is into every Creator and on to the constructors of the
   * store-taking types.
   */
  private final ValueStore store;

  public ProfileTypeRegistry(ValueStore store) {
    this.store = store;
    register("RepositoryProfiles", RepositoryProfiles.class);
    register("SvnProfile", SvnProfile.class);
    register("SvnSshProfile", SvnSshProfile.class);
    register("HttpProfile", HttpRepositoryProfile.class);
    register("HttpsProfile", HttpsRepositoryProfile.class);
    register("SshAuthentication", SshAuthentication.class);
    register("PasswordAuthentication", PasswordAuthMethod.class);
    register("PublicKeyAuthentication", PublicKeyAuthMethod.class);
    // Its factory receives the registry itself rather than the store, so TunnelAuthMethod never
    // goes through Creator.
    registerWithClass("TunnelAuthentication", TunnelAuthMethod.class, new SettingsFactory(this));
    register("SslCredentials", SslCredentials.class);
    register("Proxy", ProxyConfiguration.class);
    register("Proxies", ProxyList.class);
    register("Tunnel", TunnelDefinition.class);
    register("Tunnels", TunnelListSettings.class);
    // The keyword and class name differ here: SvnserveSettings in the file reads as an
    // AutoStartSettings.
    register("SvnserveSettings", AutoStartSettings.class);
  }

  private void register(String keyword, Class clazz) {
    registerWithClass(keyword, clazz, new Creator(store, clazz));
  }

  /**
   * Creates a new object of one class, on the value store where the class keeps secrets.
   */
  private static final class Creator implements ObjectCreator {
    private final ValueStore store;
    private final Class clazz;

    Creator(ValueStore store, Class clazz) {
      this.store = store;
      this.clazz = clazz;
    }

    /**
     * Classes are compared by identity. Each class passed to register has its own branch, and
     * AutoStartSettings is the final fallback, so a class added to register without a branch here
     * would be created as an AutoStartSettings.
     */
    public Persistable create() {
      if (clazz == RepositoryProfiles.class) return new RepositoryProfiles(store);
      if (clazz == SvnProfile.class) return new SvnProfile(store);
      if (clazz == SvnSshProfile.class) return new SvnSshProfile(store);
      if (clazz == HttpRepositoryProfile.class) return new HttpRepositoryProfile(store);
      if (clazz == HttpsRepositoryProfile.class) return new HttpsRepositoryProfile(store);
      if (clazz == SshAuthentication.class) return new SshAuthentication(store);
      if (clazz == PasswordAuthMethod.class) return new PasswordAuthMethod(store);
      if (clazz == PublicKeyAuthMethod.class) return new PublicKeyAuthMethod(store);
      if (clazz == SslCredentials.class) return new SslCredentials(store);
      if (clazz == ProxyConfiguration.class) return new ProxyConfiguration(store);
      // ProxyList, TunnelDefinition, TunnelListSettings and AutoStartSettings are built without
      // the store.
      if (clazz == ProxyList.class) return new ProxyList();
      if (clazz == TunnelDefinition.class) return new TunnelDefinition();
      if (clazz == TunnelListSettings.class) return new TunnelListSettings();
      return new AutoStartSettings();
    }

    @Override
    public boolean equals(Object o) {
      // Two creators are equal only when they make the same class on the same store instance;
      // hashCode uses the class alone, which equal creators always share.
      return o instanceof Creator && ((Creator) o).clazz == clazz && ((Creator) o).store == store;
    }

    @Override
    public int hashCode() {
      return clazz.hashCode();
    }
  }
}
