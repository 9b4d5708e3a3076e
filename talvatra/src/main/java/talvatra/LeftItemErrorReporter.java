/*
 * Clipboard action whose line for each selected item is that item's name; create returns null when
 * the selection context does not refresh.
 */
package talvatra;

/**
 * Copies the names of the selected items.
 */
public final class LeftItemErrorReporter extends ItemErrorReporter
{
    public static LeftItemErrorReporter create(BrowserSelection selection)
    {
        if (!selection.getContext().refresh())
        {
            return null;
        }

        return new LeftItemErrorReporter(selection);
    }

    private LeftItemErrorReporter(BrowserSelection selection)
    {
        super(selection);

        selection.add(this);
    }

    @Override
    protected String formatItem(NodeBase item)
    {
        return item.getName();
    }
}
