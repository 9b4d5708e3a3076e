package talvatra;

class FocusRequestTask implements Runnable {
    final FileTable table;
    final ChangeTreePanel panel;

    FocusRequestTask(ChangeTreePanel hidden, FileTable ft) {
        this.panel = hidden;
        this.table = ft;
    }

    public void run() {
        this.table.requestFocusInWindow();
    }
}
