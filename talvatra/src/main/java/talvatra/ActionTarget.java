package talvatra;

/**
 * What a log action works on; it is at once the source and the selection its hooks receive.
 */
public interface ActionTarget extends ActionSource, ActionSelection {
}
