/*
 * Returns a new EncodingProperty instance on every call to create.
 */
package talvatra;

final class TextFileSettingsFactory implements ObjectCreator {
    public Persistable create() {
        return new EncodingProperty();
    }
}
