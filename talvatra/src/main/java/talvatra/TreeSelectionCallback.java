/*
 * Exposes the log browser as a revision model for LogRevisionBinder. The numeric revision is
 * always null and writes to it are ignored. setKind ignores its argument and sets the browser's
 * revision spec from the chooser's current URL. addListener wraps each listener so it fires on
 * changes to the selector and to its text field, with focus listening turned on for that field.
 */
package talvatra;

class TreeSelectionCallback implements RevisionModel {
    private final LogBrowser treeController;
    private final LocationChooser sourceTree;
    private final CheckableField targetSelector;

    public TreeSelectionCallback(LogBrowser treeController, LocationChooser sourceTree, CheckableField csf) {
        this.treeController = treeController;
        this.sourceTree = sourceTree;
        this.targetSelector = csf;
    }

    public Long getRevision() {
        return null;
    }

    public Revision2 getKind() {
        return this.treeController.getRevisionSpec();
    }

    public void setRevision(Long revision) {
    }

    public void setKind(Revision2 kind) {
        this.treeController.setRevisionSpec(this.sourceTree.getUrl());
    }

    public void addListener(ValueListener valueListener) {
        if (valueListener == null)
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        CallbackListener listener = new CallbackListener(this, valueListener);
        this.targetSelector.addListener(listener);
        ((TextFieldItem) this.targetSelector.getField()).listenFocus();
        ((TextFieldItem) this.targetSelector.getField()).addListener(listener);
    }
}
