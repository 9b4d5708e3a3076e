/*
 * Base dialog that builds its close and confirm actions on first request and closes with RESULT_OK
 * on dismiss.
 */
package talvatra;

public abstract class StandardDialog extends DefaultActionPane
{
    private Action2 closeAction;
    private Action2 confirmAction;

    protected StandardDialog()
    {
    }

    /**
     * A dialog with the given title and the instruction shown above its content.
     */
    protected StandardDialog(String title, String instruction)
    {
        setTitle(title);
        setInstructions(instruction);
    }

    protected Action2 getCloseButton()
    {
        // Created once and then reused; this action calls approve on this dialog.
        if (closeAction == null)
        {
            closeAction = new DialogCloseAction(this);
            closeAction.setText(Messages2.getOkText());
        }
        return closeAction;
    }

    protected Action2 getConfirmButton()
    {
        // Labelled with the cancel text and bound to RESULT_CANCEL.
        if (confirmAction == null)
            confirmAction = new ApproveAction(this, Messages2.getCancelText(), RESULT_CANCEL);
        return confirmAction;
    }

    protected void dismiss()
    {
        close(RESULT_OK);
    }
}
