/*
 * Clipboard action whose line for each selected item is the path string of its resolved repository
 * location; create returns null when the selection context does not refresh.
 */
package talvatra;

/**
 * Copies the repository locations of the selected items.
 */
public final class RightItemErrorReporter extends ItemErrorReporter
{
    public static RightItemErrorReporter create(BrowserSelection selection)
    {
        if (!selection.getContext().refresh())
        {
            return null;
        }

        return new RightItemErrorReporter(selection);
    }

    private RightItemErrorReporter(BrowserSelection selection)
    {
        super(selection);

        selection.add(this);
    }

    @Override
    protected String formatItem(NodeBase item)
    {
        return item.resolveLocation().getPathString();
    }
}
