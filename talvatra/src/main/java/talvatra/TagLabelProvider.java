package talvatra;

/**
 * The text the tag browser shows for a branch or tag: its name, the revision it was created at,
 * and the revision that removed it when it no longer exists.
 */
final class TagLabelProvider {

  public String getText(BranchItem item) {
    final StringBuilder text = new StringBuilder(item.getName());
    text.append(" (r").append(item.getRevisionLocation().getRevision());
    if (item.getEndRevision() != null) {
      text.append(", removed in r").append(item.getEndRevision());
    }
    return text.append(')').toString();
  }
}
