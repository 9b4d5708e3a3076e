/*
 * Action whose perform calls goToPrevious on the wizard it was built with.
 */
package talvatra;

class PreviousAction extends Action2
{
    final WizardDialog dialog;

    PreviousAction(WizardDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void perform()
    {
        dialog.goToPrevious();
    }
}
