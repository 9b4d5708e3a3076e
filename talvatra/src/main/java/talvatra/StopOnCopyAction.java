/*
 * Toggle option, selected at the start, that passes its selected state to the loader's setBusy
 * each time it is performed.
 */
package talvatra;

class StopOnCopyAction extends Action2 {
    /**
     * Null after detach.
     */
    private LogCacheController revisionLoader;

    public StopOnCopyAction(LogCacheController revisionLoader) {
        this.revisionLoader = revisionLoader;
        setName("Stop on copy");
        setDescription("");
        setSelected(true);
        setEnabled(true);
    }

    @Override
    public void actionPerformed() {
        this.revisionLoader.setBusy(isSelected());
    }

    public void detach() {
        this.revisionLoader = null;
    }
}
