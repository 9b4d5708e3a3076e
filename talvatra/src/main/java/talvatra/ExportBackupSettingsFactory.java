/*
 * Creates an empty ExportBackupActionSettings for the registry that createDescriptor builds.
 */
package talvatra;

final class ExportBackupSettingsFactory implements ObjectCreator {

    public Persistable create() {
        return new ExportBackupActionSettings();
    }
}
