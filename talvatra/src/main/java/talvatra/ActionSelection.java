package talvatra;

/**
 * The selection a NodeAction is built on, as its run and enable hooks receive it.
 */
public interface ActionSelection extends Condition {
}
