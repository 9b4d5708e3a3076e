/*
 * Runnable handed to the panel's updater; it rebuilds the file listing.
 */
package talvatra;

class RefreshTask12 implements Runnable {
  final FileChooserPanel owner;

  RefreshTask12(final FileChooserPanel owner) {
    this.owner = owner;
  }

  public void run() {
    this.owner.refreshListing();
  }
}
