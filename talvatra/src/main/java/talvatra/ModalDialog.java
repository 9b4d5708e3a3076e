/*
 * Wraps a dialog page in a modal Swing dialog, owned by the given frame or dialog when there is
 * one, and shows it. show sets the modality, prepares and packs the window, and restores the
 * page's saved bounds. It then blocks in the modal show until the dialog is hidden, after which it
 * saves the bounds, disposes the window and logs the page result. setupContent binds the page to
 * this window and installs its content and default button. create and show both assert the EDT.
 */
package talvatra;

import java.awt.Window;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JDialog;
import javax.swing.JFrame;

public final class ModalDialog extends BaseDialog
{
    /**
     * Shared by all dialogs; each show takes the current value as its log number, so the first
     * dialog logs 0 and the next logs 1.
     */
    private static int s_showCount;

    public static ModalDialog create(AbstractDialog2 page, Window window)
    {
        EdtChecks.assertEdt();
        if (window instanceof JDialog)
            return new ModalDialog((JDialog) window, page);
        if (window instanceof JFrame)
            return new ModalDialog((JFrame) window, page);
        // Any other window, including null, gives a dialog with no owner.
        return new ModalDialog(page);
    }

    public static void show(ModalDialog dialog, boolean isDoc)
    {
        Preconditions.checkNotNull(dialog);
        EdtChecks.assertEdt();
        final AbstractDialog2 page = dialog.page;

        dialog.applyModality(isDoc);
        dialog.prepare();

        dialog.setTitle(page.getTitle());
        dialog.setResizable(page.isResizable());

        final Logger2 logger = LoggerFactory2.getLogger("q.dialogs");
        // The same count appears in both the Showing and the Showed log lines, which lets the two
        // be paired.
        final int count = s_showCount++;
        logger.info("Showing dialog " + count + " (" + ActionNames.nameOf(dialog) + ") '" + page + "' (owner: " + ActionNames.nameOf(dialog.getOwner()) + ")");
        UiUtils.packWindowTo(dialog, page.getContent());

        // Bounds are restored after packing, so the restored values are applied last. They are
        // saved only after the modal show returns.
        page.restoreBounds();
        dialog.show();
        page.saveBounds();
        try
        {
            dialog.dispose();
        }
        catch (Exception e)
        {

        }
        logger.info("Showed dialog " + count + " (" + ActionNames.nameOf(dialog) + ") '" + page + "', result=" + page.getResult());
    }

    private final AbstractDialog2 page;

    private ModalDialog(AbstractDialog2 page)
    {
        this.page = Preconditions.checkNotNull(page);
    }

    private ModalDialog(JFrame owner, AbstractDialog2 page)
    {
        super(owner);
        this.page = Preconditions.checkNotNull(page);
    }

    private ModalDialog(JDialog owner, AbstractDialog2 page)
    {
        super(owner);
        this.page = Preconditions.checkNotNull(page);
    }

    @Override
    protected void setupContent()
    {
        page.setWindow(this);
        page.open();
        setContentPane(page.getContent());
        // The default button is read from the page after page.open has run.
        getRootPane().setDefaultButton(page.getDefaultButton());
        page.reset();
    }

    @Override
    protected void onShown()
    {
        super.onShown();
        page.onWindowOpened();
    }

    @Override
    protected void onDispose()
    {
        page.cancel();
    }

    private void applyModality(boolean isDoc)
    {
        // If the version check fails, plain setModal(true) is used and isDoc has no effect.
        if (JavaVersion.isJava16OrLater() == false)
        {
            setModal(true);
            return;
        }

        try
        {
            // The modality enum is looked up by reflection; isDoc selects DOCUMENT_MODAL,
            // otherwise APPLICATION_MODAL. The constant is read from its static field and passed
            // to setModalityType.
            final Class<?> modalityType = Class.forName("java.awt.Dialog$ModalityType");
            final Field field = modalityType.getDeclaredField(isDoc ? "DOCUMENT_MODAL" : "APPLICATION_MODAL");
            final Method method = getClass().getMethod("setModalityType", modalityType);

            method.invoke(this, field.get(null));
        }
        catch (ClassNotFoundException e)
        {
            // Each reflective failure is rethrown as a ConflictException that wraps the original
            // exception.
            throw new ConflictException(e);
        }
        catch (NoSuchFieldException e)
        {
            throw new ConflictException(e);
        }
        catch (NoSuchMethodException e)
        {
            throw new ConflictException(e);
        }
        catch (IllegalAccessException e)
        {
            throw new ConflictException(e);
        }
        catch (InvocationTargetException e)
        {
            throw new ConflictException(e);
        }
    }
}
