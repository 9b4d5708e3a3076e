/*
 * Toggle action that switches a MergeView to one fixed layout. As a listener on the view, it stays
 * selected exactly while that layout is the current one.
 */
package talvatra;

public final class LayoutSelectAction extends Action2 {
    private final MergeView view;
    private final MergeLayout layout;

    public static Action2 createAllAction(MergeView view) {
        return new LayoutSelectAction(MergeLayout.ALL, view);
    }

    public static Action2 createLeftRightAboveMergeAction(MergeView view) {
        return new LayoutSelectAction(MergeLayout.LEFT_RIGHT_ABOVE_MERGE, view);
    }

    public static Action2 createLeftAndMergeAction(MergeView view) {
        return new LayoutSelectAction(MergeLayout.LEFT_AND_MERGE, view);
    }

    public static Action2 createMergeAndRightAction(MergeView view) {
        return new LayoutSelectAction(MergeLayout.MERGE_AND_RIGHT, view);
    }

    private LayoutSelectAction(MergeLayout layout, MergeView view) {
        this.view = Preconditions.checkNotNull(view);
        this.layout = Preconditions.checkNotNull(layout);
        setActionEnabled(true);
        setToggle(true);
        // addListener calls onLayoutChanged at once, so the selected state matches the view's
        // layout from construction on.
        view.addListener(this);
    }

    @Override
    public void perform() {
        view.setLayout(layout);
    }

    public void onLayoutChanged(MergeLayout new_) {
        // Layouts are shared constants, so an identity comparison is enough.
        setSelected(new_ == layout);
    }
}
