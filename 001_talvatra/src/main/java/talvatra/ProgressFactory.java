package talvatra;

/**
 * Each call returns a newly constructed ProgressState, never a shared instance.
 */
final class ProgressFactory implements ObjectCreator {
    public Persistable create() {
        return new ProgressState();
    }
}
