/*
 * IconBlinker that shows each blink frame on the dialog's refresh button, so the button can signal
 * that a load is running.
 */
package talvatra;

import javax.swing.Icon;

class RefreshIconHandler extends IconBlinker {
    final RevisionChooserDialog owner;

    RefreshIconHandler(RevisionChooserDialog revisionChooserDialog, Icon icon) {
        super(icon);
        this.owner = revisionChooserDialog;
    }

    @Override
    protected void setIcon(Icon icon) {
        this.owner.refreshButton.setIcon(icon);
    }
}
