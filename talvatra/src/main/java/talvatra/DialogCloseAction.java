package talvatra;

/**
 * Calls the owner's approve: the fields validate, then the owner's dismiss (and its overrides) runs.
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
        owner.approve();
    }
}
