/*
 * Table row for one MoveGroup. It tracks which of the group's candidates is current, starting with
 * the first in the group's list, and whether the row is checked, starting as true. describe
 * renders the current candidate as a move, a rename, or a move plus rename.
 */
package talvatra;

import java.awt.Color;

final class MoveRow implements NamedItem2 {
  private final MoveGroup group;
  /**
   * setCurrent only accepts candidates that the group's list contains.
   */
  private MoveCandidate current;
  private boolean selected;

  public MoveRow(MoveGroup group) {
    this.group = group;
    current = (MoveCandidate)group.getMoves().get(0);
    selected = true;
  }

  /**
   * The name of the group's added path, not of the current candidate's deleted source.
   */
  public String getName() {
    return group.getSource().getName();
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
  }

  public MoveGroup getGroup() {
    return group;
  }

  public RepoPath getSource() {
    return group.getSource();
  }

  public MoveCandidate getCurrent() {
    return current;
  }

  public void setCurrent(MoveCandidate current) {
    Preconditions.check(group.getMoves().contains(current));
    this.current = current;
  }

  /**
   * Picks the wording by comparing names. Equal short names mean a move between parents, equal
   * parents mean a rename, and anything else is a move and rename. Connecting words use the
   * highlight color, and the builder's prior color is restored for the names. Example: x/Foo.java
   * to y/Foo.java renders "Foo.java moved from x to y".
   */
  public void describe(StyledTextBuilder builder, Color highlight) {
    RepoPath source = current.getSource();
    RepoPath sourceParent = source.getParent(true);
    String sourceName = source.getShortName();

    RepoPath target = current.getTarget();
    RepoPath targetParent = target.getParent(true);
    String targetName = target.getShortName();

    if (CompareUtils.equalsNullSafe(sourceName, targetName)) {
      String sourceParentName = sourceParent.getShortName();
      String targetParentName = targetParent.getShortName();
      // Parents with the same short name would print "moved from util to util", so both switch to
      // getName instead.
      if (CompareUtils.equalsNullSafe(sourceParentName, targetParentName)) {
        sourceParentName = sourceParent.getName();
        targetParentName = targetParent.getName();
      }

      builder.append(sourceName);
      Color normalForeground = builder.getColor();
      builder.setColor(highlight);
      builder.append(" moved from ");
      builder.setColor(normalForeground);
      builder.append(sourceParentName);
      builder.setColor(highlight);
      builder.append(" to ");
      builder.setColor(normalForeground);
      builder.append(targetParentName);
    }
    else if (CompareUtils.equalsNullSafe(sourceParent, targetParent)) {
      builder.append(sourceName);
      Color normalForeground = builder.getColor();
      builder.setColor(highlight);
      builder.append(" renamed to ");
      builder.setColor(normalForeground);
      builder.append(targetName);
    }
    else {
      builder.append(source.getShortName());
      Color normalForeground = builder.getColor();
      builder.setColor(highlight);
      builder.append(" moved and renamed to ");
      builder.setColor(normalForeground);
      builder.append(target.getShortName());
    }
  }
}
