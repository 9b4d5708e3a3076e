/*
 * A Runnable that asks the given file table for focus within its window; ChangeTreePanel posts it
 * through invokeLater after a rebuild.
 */
package talvatra;

class FocusRequestTask implements Runnable {
    final FileTable table;
    final ChangeTreePanel panel;

    FocusRequestTask(ChangeTreePanel panel, FileTable table) {
        this.panel = panel;
        this.table = table;
    }

    public void run() {
        this.table.requestFocusInWindow();
    }
}
