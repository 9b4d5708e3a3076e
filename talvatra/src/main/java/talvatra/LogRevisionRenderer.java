/*
 * Draws the nodes of a changed-path tree. Each node's icon follows its change action, its text is
 * its name plus a copy-source note, and getText gives the status label for that action.
 */
package talvatra;

import java.awt.Color;

import javax.swing.Icon;

final class LogRevisionRenderer implements NodeRenderer3<DirectoryNode> {
  private final LabelProvider2 provider;

  public LogRevisionRenderer(final LabelProvider2 provider) {
    this.provider = provider;
  }

  public Icon getIcon() {
    return ActionIcons2.getActionIconWithState(ChangeAction2.MODIFIED, true);
  }

  public Icon getIcon(final DirectoryNode n, final boolean expanded, final boolean selected) {
    return ActionIcons2.getActionIconWithState(n.getSourceRef(), selected);
  }

  public void applyText(final DirectoryNode n, final Color color, final StyledTextBuilder b) {
    String name = n.getName();
    // An empty name shows as a single dot.
    b.append(name.length() > 0 ? name : ".");

    RepositoryLocation copyPath = n.getPreviousPath();
    if (copyPath == null)
      return;

    // The color is set after the name is appended, so it is in effect for the copy note.
    b.setColor(color);

    StringBuilder extra = new StringBuilder();
    extra.append(" (from ");

    // The source path is named only when it differs: a copy from label L at 10 gives " (from L at
    // 10)", while the same path gives " (from 10)".
    if (!copyPath.equals(n.getPath())) {
      extra.append(this.provider.getLabel(copyPath));
      extra.append(" at ");
    }

    extra.append(n.getRevision());
    extra.append(")");
    b.append(extra.toString());
  }

  public String getText(final StringBuilder b, final DirectoryNode n) {
    ChangeAction2 action = n.getSourceRef();
    // No action gives no text; an action outside the five handled here raises ConflictException.
    if (action == null)
      return null;
    else if (action == ChangeAction2.ADDED)
      return StatusDescriptions.getLabel(NodeKind2.ADDED);
    else if (action == ChangeAction2.COPIED)
      return StatusDescriptions.getLabel(NodeKind2.COPIED);
    else if (action == ChangeAction2.DELETED)
      return StatusDescriptions.getLabel(NodeKind2.DELETED);
    else if (action == ChangeAction2.MODIFIED)
      return StatusDescriptions.getLabel(NodeKind2.MODIFIED);
    else if (action == ChangeAction2.REPLACED)
      return StatusDescriptions.getLabel(NodeKind2.REPLACED);
    else
      throw new ConflictException();
  }
}
