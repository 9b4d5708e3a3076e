package talvatra;

import java.util.List;

/**
 * Drop-menu action that runs a CopyOperation as a command job. The operation receives the move
 * flag.
 */
class CopyMenuItem extends Action2 {
    final List from;
    final RepoPath target;
    final boolean move;
    final String label;
    final DropTargetHandler owner;

    CopyMenuItem(DropTargetHandler context, List from, RepoPath target, boolean move, String label) {
        this.owner = context;
        this.from = from;
        this.target = target;
        this.move = move;
        this.label = label;
    }

    @Override
    public void perform() {
        CopyOperation operation = new CopyOperation(this.from, this.target, this.move);
        CommandJob.run(this.owner.actions, operation, Messages.get(this.label));
    }
}
