package talvatra;

/**
 * Runnable that clears the editor's dirty flag when run.
 */
class ResetFlagTask implements Runnable {
    final TextEditor textArea;

    ResetFlagTask(TextEditor textArea) {
        this.textArea = textArea;
    }

    public void run() {
        textArea.dirty = false;
    }
}
