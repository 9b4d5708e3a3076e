/*
 * Shows a dialog page in a frame and holds the calling thread until the frame closes, then returns
 * the page's result code. The calling thread is checked not to be the event dispatch thread.
 * showModal builds the frame on the EDT through createAndShow and then calls isOk.
 * showAndGetResult prepares the frame on the EDT, starts a worker thread, shows the frame and
 * joins the worker. onClosing interrupts that worker, and a second call made while the worker
 * field is set hits the Recursive call check.
 */
package talvatra;

import java.awt.Image;

import javax.swing.SwingUtilities;

public class BlockingDialog extends DialogFrame
{
    public static boolean showModal(AbstractDialog2 page)
    {
        return showModal(page, null);
    }

    public static boolean showModal(AbstractDialog2 page, DialogDisplayerHolder displayerHolderOrNull)
    {
        if (page == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        return createAndShow(page, displayerHolderOrNull).isOk();
    }

    /**
     * Set only while runWorker runs. It is volatile because the calling thread writes it and
     * onClosing reads it on the EDT.
     */
    private volatile Thread worker;

    public BlockingDialog(AbstractDialog2 dialog)
    {
        this(dialog, Dialogs.getAppIcon());
        if (dialog == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public BlockingDialog(AbstractDialog2 dialog, Image icon)
    {
        super(dialog, icon);
        if (dialog == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (icon == null)
        {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
    }

    @Override
    protected void onClosing() throws ClosingVetoException
    {
        super.onClosing();
        // Closing is expected only while a show is in progress; the worker interrupted here is the
        // one runWorker waits on in join.
        Preconditions.checkNotNull(worker);
        worker.interrupt();
    }

    public boolean isOk()
    {
        // Calling this shows the dialog, because each call runs a full showAndGetResult.
        return showAndGetResult() == AbstractDialog2.RESULT_OK;
    }

    public int showAndGetResult()
    {
        if (SwingUtilities.isEventDispatchThread())
        {
            Preconditions.checkState("Cannot show in EDT!");
        }
        if (worker != null)
        {
            Preconditions.checkState("Recursive call");
        }
        // The steps run in order: the frame is initialized on the EDT before the worker starts and
        // the frame appears, and the result is read on the EDT only after runWorker returns.
        EdtChecks.runOnEdt(new PrepareDialogTask(this));
        runWorker();
        return (Integer) Preconditions.checkNotNull(EdtChecks.callOnEdt(new ResultFetcher(this)));
    }

    private void runWorker()
    {
        worker = new IdleThread(this);
        try
        {
            worker.start();
            EdtChecks.runOnEdt(new ShowDialogTask(this));
            try
            {
                // Holds this thread until the worker thread ends.
                worker.join();
            }
            catch (InterruptedException e)
            {
                Preconditions.propagate(e);
            }
            EdtChecks.runOnEdt(new CloseWindowTask2(this));
        }
        finally
        {
            // Runs even when join or an EDT task throws, so the worker is interrupted and the
            // field is reset to null for the next call.
            worker.interrupt();
            worker = null;
        }
    }

    private static BlockingDialog createAndShow(AbstractDialog2 dialog, DialogDisplayerHolder displayHolderOrNull)
    {
        if (dialog == null)
        {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        BlockingDialog ret = (BlockingDialog) EdtChecks.callOnEdt(new PaneFactory(dialog));
        Preconditions.checkNotNull(ret);
        // Registration happens only when a holder is passed; the holder then receives the
        // displayer returned by DialogManager.
        if (displayHolderOrNull != null)
        {
            ValueSource displayer = DialogManager.instance.registerFrame(ret);
            displayHolderOrNull.setDisplayer(displayer);
        }
        if (ret == null)
        {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return ret;
    }
}
