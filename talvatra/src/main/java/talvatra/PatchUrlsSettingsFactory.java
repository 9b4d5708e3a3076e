/*
 * Creates a fresh PatchUrlsSettings for the registry to fill when it reads a "PatchUrlsSettings"
 * entry.
 */
package talvatra;

final class PatchUrlsSettingsFactory implements ObjectCreator {

    public Persistable create() {
        return new PatchUrlsSettings();
    }

}
