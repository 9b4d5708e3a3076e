/*
 * Pairs an action with its display label; toString returns the label, so lists and trees show the
 * label directly.
 */
package talvatra;

final class NamedAction2 {
    private final String label;
    final ActionKey action;

    public NamedAction2(String label, ActionKey action) {
        this.label = label;
        this.action = action;
    }

    @Override
    public String toString() {
        return label;
    }

    public String getLabel() {
        return label;
    }

    public ActionKey getAction() {
        return action;
    }
}
