/*
 * Action that calls the owning RevisionChooserDialog's refresh when performed; its label comes
 * from the constructor.
 */
package talvatra;

class RefreshAction5 extends Action2 {
    final RevisionChooserDialog owner;

    RefreshAction5(RevisionChooserDialog revisionChooserDialog, String str) {
        super(str);
        this.owner = revisionChooserDialog;
    }

    @Override
    public void actionPerformed() {
        this.owner.refresh();
    }
}
