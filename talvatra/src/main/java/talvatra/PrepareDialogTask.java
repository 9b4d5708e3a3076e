/*
 * Runnable that calls initialize on a BlockingDialog; it is queued on the EDT.
 */
package talvatra;

class PrepareDialogTask implements Runnable
{
    final BlockingDialog owner;

    PrepareDialogTask(BlockingDialog owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.initialize();
    }
}
