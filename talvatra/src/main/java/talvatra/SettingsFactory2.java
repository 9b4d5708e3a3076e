/*
 * Creates a new ProjectSettings from the Preferences given at construction, once per create call.
 */
package talvatra;

final class SettingsFactory2 implements ObjectCreator {
    final Preferences context;

    SettingsFactory2(Preferences context) {
        this.context = context;
    }

    public Persistable create() {
        return new ProjectSettings(this.context);
    }
}
