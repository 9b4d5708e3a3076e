/*
 * Action whose perform calls onFinish on the wizard it was built with.
 */
package talvatra;

class FinishAction extends Action2
{
    final WizardDialog dialog;

    FinishAction(WizardDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void perform()
    {
        dialog.onFinish();
    }
}
