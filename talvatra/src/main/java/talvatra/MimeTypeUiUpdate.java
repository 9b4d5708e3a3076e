/*
 * Carries the queried MIME type, possibly null, to the Swing thread and passes it to
 * MimeTypeChangeAction.applyMimeType.
 */
package talvatra;

class MimeTypeUiUpdate implements Runnable {
  final MimeType mimeType;
  final MimeTypeChangeAction owner;

  MimeTypeUiUpdate(final MimeTypeChangeAction owner, final MimeType mimeType) {
    this.owner = owner;
    this.mimeType = mimeType;
  }

    public void run() {
    owner.applyMimeType(mimeType);
  }
}
