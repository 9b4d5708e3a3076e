/*
 * When run, applies the owner's statuses to the owner's source.
 */
package talvatra;

class OwnerRunnable implements Runnable {
  final MergeOriginStatusCalculator owner;

  OwnerRunnable(MergeOriginStatusCalculator owner) {
    this.owner = owner;
  }


  public void run() {
    owner.source.apply(owner.statuses);
  }
}
