/*
 * Message dialog with a single OK button and an optional check box placed in the button bar. The
 * three factories differ only in message type and in whether a check box is passed. The
 * constructor calls open once its fields are set.
 */
package talvatra;

import javax.swing.JButton;
import javax.swing.JCheckBox;

final class CheckBoxOptionDialog extends MessageDialogBase
{
    private final JCheckBox checkBox;

    public static AbstractDialog2 create(String title, String message, String header)
    {
        return new CheckBoxOptionDialog(MessageDialogBase.WARNING, title, message, header, null);
    }

    public static AbstractDialog2 createWithCheckBox(String title, String message, String header, JCheckBox checkBox)
    {
        return new CheckBoxOptionDialog(MessageDialogBase.INFO, title, message, header, checkBox);
    }

    public static AbstractDialog2 createPlain(String title, String message, String header)
    {
        return new CheckBoxOptionDialog(MessageDialogBase.ERROR, title, message, header, null);
    }

    private CheckBoxOptionDialog(MessageType type, String title, String message, String header, JCheckBox checkBox)
    {
        super(type, title, message, header);
        this.checkBox = checkBox;
        open();
    }

    @Override
    protected JButton createButton(ButtonBar buttonBar, LayoutContext formRegistry)
    {
        // With a null check box the bar gets only the OK button; otherwise the box is registered
        // with the layout context and added to the bar first.
        if (checkBox != null)
        {
            formRegistry.addCheckBox(checkBox);
            buttonBar.addCheckBox(checkBox);
        }
        return addApprove(Messages2.getOkText(), RESULT_OK, ButtonType.cancel, buttonBar, null);
    }
}
