/*
 * Closed set of four named layouts, each of which builds the component tree for a MergeView. The
 * package-private constructor keeps new layouts inside this package.
 */
package talvatra;

import javax.swing.JComponent;

public abstract class MergeLayout extends NamedEnum {
    public static final MergeLayout ALL = new AllLayout("All");
    public static final MergeLayout LEFT_RIGHT_ABOVE_MERGE = new LeftRightAboveMergeLayout("Left and Right above Merge");
    public static final MergeLayout LEFT_AND_MERGE = new LeftAndMergeLayout("Left and Merge");
    public static final MergeLayout MERGE_AND_RIGHT = new MergeAndRightLayout("Merge and Right");

    public abstract JComponent buildLayout(MergeView mergeView);

    MergeLayout(String label) {
        super(label);
    }
}
