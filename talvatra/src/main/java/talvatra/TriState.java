/*
 * Three named choices for one flag, Unset, Don't change and Set, held as shared constants and
 * compared by identity.
 */
package talvatra;

import org.jetbrains.annotations.Nls;

final class TriState extends NamedEnum implements NamedItem2 {

    public static final TriState UNSET = new TriState("Unset");
    public static final TriState DONT_CHANGE = new TriState("Don't change");
    public static final TriState SET = new TriState("Set");

    /**
     * Never yields DONT_CHANGE; a plain boolean always maps to a definite choice.
     */
    public static TriState fromBoolean(boolean set) {
        return set ? SET : UNSET;
    }

    private TriState(String description) {
        super(description);
    }

    @Nls
    public String getName() {
        return this.toString();
    }

    /**
     * Unset gives false and Set gives true, while Don't change keeps defaultState; for example,
     * DONT_CHANGE.resolve(true) returns true.
     */
    public boolean resolve(boolean defaultState) {
        if (this == UNSET) {
            return false;
        }
        else if (this == SET) {
            return true;
        }
        else {
            return defaultState;
        }
    }

}
