/*
 * Turns an action key into a text description of that action.
 */
package talvatra;

public interface ActionDescriber {
    public String describe(ActionKey key);
}
