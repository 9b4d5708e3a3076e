/*
 * Horizontal radio group offering Unset, Don't change and Set in that order, with values compared
 * by equality.
 */
package talvatra;

final class TriStateSelector extends RadioGroup {

    public TriStateSelector(String title) {
        super(title, horizontal, Equivalence.EQUALITY, null);
        addItem(TriState.UNSET);
        addItem(TriState.DONT_CHANGE);
        addItem(TriState.SET);
    }

}
