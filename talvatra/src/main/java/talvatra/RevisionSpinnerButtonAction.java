package talvatra;

class RevisionSpinnerButtonAction extends ActionButtonField {
    final RevisionHolder rd;
    final RevisionSpinnerPanel owner;

    RevisionSpinnerButtonAction(final RevisionSpinnerPanel revisionSpinnerPanel, final RevisionHolder rd) {
        this.owner = revisionSpinnerPanel;
        this.rd = rd;
    }

    @Override
    protected void execute() {
        // Does nothing when the holder has no revision. The value is cast to int for the spinner
        // and fires no panel notification here.
        final Long revision = this.rd.getRevision();
        if (revision != null) {
            this.owner.spinner.setClampedValue((int) revision.longValue());
        }
    }
}
