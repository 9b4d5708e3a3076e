/*
 * Runnable that moves the wizard to the page after the selected one, looked up when it runs.
 */
package talvatra;

class GoToNextPageTask implements Runnable
{
    final WizardDialog dialog;

    GoToNextPageTask(WizardDialog dialog)
    {
        this.dialog = dialog;
    }

    public void run()
    {
        dialog.goToPage(dialog.getNextPage());
    }
}
