package talvatra;

/**
 * A tag in the tag browser's branch tree; it belongs to the branch it was copied from.
 */
final class TagItem extends BranchItem {
  TagItem(FixedRevisionLocation revisionLocation, String name) {
    super(revisionLocation, name);
  }
}
