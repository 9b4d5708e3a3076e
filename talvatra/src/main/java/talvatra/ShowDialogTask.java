package talvatra;

/**
 * Shows the frame on the EDT and then notifies the DialogManager listeners.
 */
class ShowDialogTask implements Runnable
{
    final BlockingDialog owner;

    ShowDialogTask(BlockingDialog owner)
    {
        this.owner = owner;
    }

    public void run()
    {
        owner.setVisible(true);
        DialogManager.instance.notifyListeners();
    }
}
