/*
 * Re-resolves the owner's URL on every message and shows it in the read-only label. The label
 * shows "<Invalid>" when resolution returns null or throws ValidationException.
 */
package talvatra;

class InfoLabelUpdater implements MessageListener {
  final ReadOnlyField label;
  final TagBranchUrlField owner;

  InfoLabelUpdater(final TagBranchUrlField owner, final ReadOnlyField label) {
    this.owner = owner;
    this.label = label;
  }

  public void onMessage(final ChangeEvent2 event) {
    try {
      final RepositoryLocation url = owner.resolveUrl(false, "");
      if (url != null) {
        label.setText(PathFormatter2.DEFAULT.format(url));
        return;
      }
    } catch (final ValidationException e) {
      // ignore we then set the message to invalid
    }
    label.setText("<Invalid>");
  }
}
