/*
 * Conditional action that takes the selected items and selects the matching nodes in the view's
 * file tree; the variant that takes targets does nothing. It is created only when repository
 * information is available.
 */
package talvatra;

import java.util.HashSet;

import org.jetbrains.annotations.Nullable;

public final class SelectDirectoryAction extends ConditionalAction {

    private final BrowserViews view;

    @Nullable
    public static SelectDirectoryAction create(
            final ActionContext actionContext,
            final BrowserViews view, final Context context) {
        if (!context.getRepositoryInfo().isAvailable()) {
            return null;
        }
        return new SelectDirectoryAction(actionContext, view, context);
    }

    private SelectDirectoryAction(final ActionContext actionContext,
                                  final BrowserViews view, final Context context) {
        super(actionContext, context);
        this.view = view;
        actionContext.register(this);
    }

    @Override
    protected boolean accepts(final ItemList items, final TargetSet targets) {
        // Accepts whenever at least one item is present; the targets are not consulted.
        return items.getItems().size() >= 1;
    }

    @Override
    protected void run(final ActionContext actionContext,
                           final ItemList items) {
        final TreeRoot fileNodeRoot = (TreeRoot) view.getTreeRoot();
        // Copying the items into a HashSet collapses duplicates and makes lookup go by equality.
        // The same provider instance serves both child-provider parameters.
        Trees.selectNodes(fileNodeRoot, new HashSet(items.getItems()), view,
                NodeChildrenProvider2.INSTANCE, NodeChildrenProvider2.INSTANCE, true);
    }

    @Override
    protected void run(final ActionContext actionContext, final TargetSet targets) {
    }
}
