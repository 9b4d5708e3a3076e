/*
 * Button action that copies the holder's revision into a selector panel, then always fires the
 * panel's change notice.
 */
package talvatra;

class RevisionSelectorButtonAction extends ActionButtonField {
    final RevisionHolder source;
    final RevisionSelectorPanel owner;

    RevisionSelectorButtonAction(final RevisionSelectorPanel revisionSelectorPanel, final RevisionHolder source) {
        this.owner = revisionSelectorPanel;
        this.source = source;
    }

    @Override
    protected void execute() {
        final Long revision = this.source.getRevision();
        if (revision != null) {
            this.owner.setRevisionValue(revision);
        }
        // Fired even when the holder had no revision; setRevisionValue suppresses the panel's own
        // change events while it runs.
        this.owner.notifyChange();
    }
}
