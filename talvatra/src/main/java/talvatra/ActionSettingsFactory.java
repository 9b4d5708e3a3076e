/*
 * Creates a new AllSettings bound to the Preferences given at construction, once per create call.
 */
package talvatra;

final class ActionSettingsFactory implements ObjectCreator {
    final Preferences context;

    ActionSettingsFactory(Preferences context) {
        this.context = context;
    }

    public Persistable create() {
        return new AllSettings(this.context);
    }
}
