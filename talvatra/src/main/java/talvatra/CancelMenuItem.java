/*
 * Drop-menu entry whose perform is empty; it only keeps its owning handler.
 */
package talvatra;

class CancelMenuItem extends Action2 {
    final DropTargetHandler owner;

    CancelMenuItem(DropTargetHandler context) {
        this.owner = context;
    }

    @Override
    public void perform() {
    }
}
