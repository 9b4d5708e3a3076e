/*
 * Creates a new ProjectSettings from the stored Preferences on each create call.
 */
package talvatra;

final class ProjectUiSettingsFactory implements ObjectCreator {
    final Preferences context;

    ProjectUiSettingsFactory(Preferences context) {
        this.context = context;
    }

    public Persistable create() {
        return new ProjectSettings(this.context);
    }
}
