/*
 * Creates a Preferences carrying the resolver given at registration, so the objects read from the
 * file share the registry's resolver.
 */
package talvatra;

final class PreferencesFactory implements ObjectCreator {
   final VariableResolver resolver;

   PreferencesFactory(VariableResolver resolver) {
      this.resolver = resolver;
   }

   @Override
   public Persistable create() {
      return new Preferences(this.resolver);
   }
}
