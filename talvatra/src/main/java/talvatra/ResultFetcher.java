/*
 * Factory run on the EDT that saves the page's bounds and returns its result code.
 */
package talvatra;

class ResultFetcher implements Factory
{
    final BlockingDialog owner;

    ResultFetcher(BlockingDialog owner)
    {
        this.owner = owner;
    }

    public Integer create()
    {
        AbstractDialog2 dialog = owner.getDialog();
        dialog.saveBounds();
        return dialog.getResult();
    }
}
