/*
 * Dialog page whose dismiss first runs execute. An InvalidFormatException is passed to the
 * formatter and onSuccess is skipped. Otherwise onSuccess runs, and by default it performs the
 * normal dismiss.
 */
package talvatra;

public abstract class SafeTask extends AbstractDialog2
{
    private final HelpTopicHandler formatter;

    protected abstract void execute() throws InvalidFormatException;

    protected SafeTask(HelpTopicHandler formatter)
    {
        this.formatter = Preconditions.checkNotNull(formatter);
    }

    @Override
    public final void dismiss()
    {
        try
        {
            execute();
        }
        catch (InvalidFormatException e)
        {
            formatter.handle(e);
            return;
        }

        onSuccess();
    }

    protected void onSuccess()
    {
        super.dismiss();
    }
}
