package talvatra;

/**
 * Told when the state it watches (a selection, a view) has changed.
 */
public interface ComponentProvider2 {
    void onChange();
}
