/*
 * The private constructor allows only the MODIFY and DELETE instances, so kinds can be compared by
 * identity; toString gives the label.
 */
package talvatra;

public class ChangeKind2 {

    public static final ChangeKind2 MODIFY = new ChangeKind2("modify");

    public static final ChangeKind2 DELETE = new ChangeKind2("delete");

    private final String label;

    private ChangeKind2(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }

}
