/*
 * Runnable queued by CompareWindowBase.compare that passes both sides' writers to updateContents,
 * or null for both when the contents are identical, with codecs wrapped from the diff's data.
 */
package talvatra;

/* package-local */ class DiffUpdater implements Runnable {
  final DiffPair diff;
  final CompareSide leftSide;
  final CompareSide rightSide;
  final CompareWindowBase owner;

  /* package-local */
  DiffUpdater(CompareWindowBase owner, DiffPair diff, CompareSide left, CompareSide right) {
    this.owner = owner;
    this.diff = diff;
    this.leftSide = left;
    this.rightSide = right;
  }

  public void run() {
    owner.updateContents(diff.isIdentical() ? null : leftSide.getContent(),
        diff.isIdentical() ? null : rightSide.getContent(),
        new ContentHolder(diff.getLeftData()), new ContentHolder(diff.getRightData()));
  }
}
