/*
 * Creates a new ProjectSettings2 bound to the Preferences given at construction, on each create
 * call.
 */
package talvatra;

final class WorkingCopySettingsFactory implements ObjectCreator {
    final Preferences context;

    WorkingCopySettingsFactory(Preferences context) {
        this.context = context;
    }

    public Persistable create() {
        return new ProjectSettings2(this.context);
    }
}
