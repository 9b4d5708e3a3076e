package talvatra;

/**
 * Each call returns a newly constructed ViewSettings, never a shared instance.
 */
final class ProgressFactory implements ObjectCreator {
    public Persistable create() {
        return new ViewSettings();
    }
}
