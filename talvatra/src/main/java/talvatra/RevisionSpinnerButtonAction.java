/*
 * Button action that copies a RevisionHolder's revision into the owning panel's spinner, clamped
 * to the spinner range; a null revision leaves the spinner unchanged.
 */
package talvatra;

class RevisionSpinnerButtonAction extends ActionButtonField {
    final RevisionHolder revisionHolder;
    final RevisionSpinnerPanel owner;

    RevisionSpinnerButtonAction(final RevisionSpinnerPanel revisionSpinnerPanel, final RevisionHolder revisionHolder) {
        this.owner = revisionSpinnerPanel;
        this.revisionHolder = revisionHolder;
    }

    @Override
    protected void execute() {
        final Long revision = this.revisionHolder.getRevision();
        if (revision != null) {
            this.owner.spinner.setClampedValue((int) revision.longValue());
        }
    }
}
