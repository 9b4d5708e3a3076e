/*
 * Action whose perform calls onNext on the wizard it was built with.
 */
package talvatra;

class NextAction extends Action2
{
    final WizardDialog dialog;

    NextAction(WizardDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    @Override
    public void perform()
    {
        dialog.onNext();
    }
}
