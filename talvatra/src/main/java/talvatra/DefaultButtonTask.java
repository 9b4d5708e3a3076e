/*
 * Runnable that makes a given button the default of the wizard content's root pane; focusPage
 * queues it with invokeLater.
 */
package talvatra;

import javax.swing.JButton;

class DefaultButtonTask implements Runnable
{
    final JButton button;
    final WizardDialog dialog;

    DefaultButtonTask(WizardDialog dialog, JButton button)
    {
        this.dialog = dialog;
        this.button = button;
    }

    public void run()
    {
        dialog.getContent().getRootPane().setDefaultButton(button);
    }
}
