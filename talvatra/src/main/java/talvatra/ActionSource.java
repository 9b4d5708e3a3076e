package talvatra;

/**
 * The condition a NodeAction is built on, as its run and enable hooks receive it.
 */
public interface ActionSource extends Condition {
}
