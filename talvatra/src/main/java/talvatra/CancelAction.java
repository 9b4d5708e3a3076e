/*
 * Action whose perform calls onCancel on the wizard it was built with.
 */
package talvatra;

class CancelAction extends Action2
{
    final WizardDialog dialog;

    CancelAction(WizardDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void perform()
    {
        dialog.onCancel();
    }
}
