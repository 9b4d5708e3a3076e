package talvatra;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Representation of a directory that renders as a directory entry
 * with its name and its number of changes.
 */
final class DirectoryGroupNode extends GroupNode {
  public DirectoryGroupNode(DirectoryEntry rootDir) {
    super(rootDir);
  }

  public Icon getIcon() {
    return null;
  }

  public void render(StyledTextBuilder builder, Color secondaryColor) {
    // The top-level group, which has no name of its own, shows its path "/".
    builder.append(getRoot().getPath().isRoot() ? getRoot().toString() : getRoot().getPath().getName());
    int count = getVisibleCount();
    // A count of zero shows only the directory name.
    if (count < 1) {
      return;
    }
    builder.append(" ");
    builder.setColor(secondaryColor);
    builder.append("(");
    builder.append(String.valueOf(count));
    builder.append(" ");
    // Gives "(1 entry)" or "(3 entries)". The count includes trimmed changes.
    builder.append(count == 1 ? "entry" : "entries");
    builder.append(")");
  }
}
