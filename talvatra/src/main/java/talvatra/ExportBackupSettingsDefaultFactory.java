/*
 * Supplies a new default ExportBackupActionSettings through the creator that registerDescriptor
 * adds.
 */
package talvatra;

final class ExportBackupSettingsDefaultFactory implements ObjectCreator {

    public Persistable create() {
        return new ExportBackupActionSettings();
    }
}
