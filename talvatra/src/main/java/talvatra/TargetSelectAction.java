/*
 * Select toggle beside the revision range field. When toggled, it copies the log browser's title
 * into the field and notifies listeners; a null title leaves everything unchanged.
 */
package talvatra;

class TargetSelectAction extends CheckableField {
    private final LogBrowser treeController;
    private final RevisionRangeField revisionField;

    public TargetSelectAction(RevisionRangeField revisionField, LogBrowser treeController, TextFieldItem field) {
        super(field, true, true);

        this.treeController = treeController;
        this.revisionField = revisionField;
        getBinding().setIconAndText(Icons2.getSelectIcon(), Messages2.translate("Select"));
    }

    @Override
    protected void onToggleChanged() {
        String title = this.treeController.getTitle();
        if (title == null)
            return;
        this.revisionField.setText(title);
        notifyChange();
    }
}
