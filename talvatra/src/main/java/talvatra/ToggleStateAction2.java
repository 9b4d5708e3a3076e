/*
 * Button action that stores its fixed flag in the owning dialog before approving, so the flag is
 * set when the dialog closes.
 */
package talvatra;

class ToggleStateAction2 extends ApproveAction {
    final boolean selected;
    final ToggleAction2 owner;

    ToggleStateAction2(ToggleAction2 owner, String label, int resultCode, boolean selected) {
        super(owner, label, resultCode);
        this.owner = owner;
        this.selected = selected;
    }

    @Override
    public void execute() {
        this.owner.selected = this.selected;
        super.execute();
    }
}
