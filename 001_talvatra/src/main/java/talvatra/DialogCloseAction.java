package talvatra;

/**
 * Calls the owner's dismiss, so subclass overrides of dismiss apply.
 */
class DialogCloseAction extends Action2
{
    final StandardDialog owner;

    DialogCloseAction(StandardDialog owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public void perform()
    {
        owner.dismiss();
    }
}
