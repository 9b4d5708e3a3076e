/*
 * Factory registered for the Preferences element that returns a new, empty CachePreferences.
 */
package talvatra;

final class CachePreferencesCreator implements ObjectCreator {
    public Persistable create() {
        return new CachePreferences();
    }
}
