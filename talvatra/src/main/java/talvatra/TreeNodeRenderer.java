/*
 * Renders each node type it knows — project directories, change-set groups, virtual directories,
 * the common root and the tree root — by choosing an icon, a label, detail text and a tooltip.
 * Nodes backed by an entry delegate to a NodeInfoRenderer built from the date format and the
 * relative directory model. The type checks run in a fixed order, so a ChangeSetNode, which is
 * also a virtual node, is always handled as a change-set group. An unknown node type throws
 * UnexpectedStateException when an icon or a label is requested.
 */
package talvatra;

import java.awt.Color;
import java.text.DateFormat;

import javax.swing.Icon;

final class TreeNodeRenderer implements NodeRenderer3 {
  private static final IconSource iconCache = new IconSource(Icons.getChangesetsIcon(), 16, 16, 0);

  /**
   * Rows are picked by selection, and columns by whether the group has direct entries.
   */
  private static final Icon[][] stateIcons = {
    {iconCache.getIcon(0, 0), iconCache.getIcon(0, 1)},
    {iconCache.getIcon(1, 0), iconCache.getIcon(1, 1)}
  };

  private final NodeInfoRenderer iconProvider;
  private final CompositeIcon spacerIcon;
  private final IconLayer spacerLabel;

  public TreeNodeRenderer(DateFormat dateFormat, RelativeDirectoryModel directoryModel) {
    iconProvider = new NodeInfoRenderer(dateFormat, directoryModel);
    Icon unknownIcon = NodeStatus4.fromChange(NodeKind2.UNKNOWN).getIcon(false);
    // The spacer is 6 pixels wider than the unknown-status icon and just as tall; a 16 by 16 icon
    // gives 22 by 16.
    spacerIcon = new CompositeIcon(2 + unknownIcon.getIconWidth() + 4, unknownIcon.getIconHeight());
    // The slot's icon is replaced on each call, and the same spacer instance is returned every
    // time, so the spacer is state shared across calls.
    spacerLabel = spacerIcon.getSlot();
  }

  public Icon getIcon() {
    return iconProvider.getIcon();
  }

  public Icon iconFor(ProjectNode projectNode, boolean selected, boolean variant) {
    if (projectNode instanceof ProjectDirectory) {
      ProjectDirectory projectDirectory = (ProjectDirectory)projectNode;
      NodeInfo node = projectDirectory.getEntry();
      if (node != null) {
        return iconProvider.getIcon(node, selected, variant);
      }
      // A placeholder project directory has no icon.
      return null;
    }

    if (projectNode instanceof ChangeSetGroup) {
      projectNode = (ChangeSetGroup)projectNode;
      // For example, a selected group with entries uses [1][1]; a MultiRootChangeSetNode always
      // reports no entries, so it takes column 0.
      return stateIcons[selected ? 1 : 0][((ChangeSetGroup)projectNode).hasEntries() ? 1 : 0];
    }

    if (projectNode instanceof VirtualNode) {
      VirtualNode virtualNode = (VirtualNode)projectNode;
      NodeInfo node = virtualNode.getIncludedEntry();
      if (node != null) {
        // An included directory shows its entry's own status icon.
        return iconProvider.computeIcon(node, variant, false);
      }
      // Otherwise the remote-status icon is placed in the shared spacer, so an earlier returned
      // spacer also changes to show this latest icon.
      spacerLabel.setIcon(NodeStatus4.REMOTE.getIcon(variant));
      return spacerIcon;
    }

    if (projectNode instanceof CommonRootNode) {
      return ProjectIcons.getProjectIcon();
    }

    if (projectNode instanceof TreeRoot) {
      return null;
    }

    throw new UnexpectedStateException();
  }

  public void renderNode(ProjectNode rootNode, Color fgColor, StyledTextBuilder builder) {
    builder.append(nodeLabel(rootNode));
    builder.setColor(fgColor);
    builder.append(nodeDetail(rootNode));
  }

  public String appendText(StringBuilder sb, ProjectNode rootNode) {
    if (rootNode instanceof ProjectDirectory) {
      ProjectDirectory pd = (ProjectDirectory)rootNode;
      // Placeholders have no tooltip.
      if (pd.isPlaceholder()) {
        return null;
      }
      NodeInfo entry = pd.getEntry();
      if (entry != null) {
        return iconProvider.buildTooltip(sb, entry);
      }
      return null;
    }
    if (rootNode instanceof ChangeSetGroup) {
      ChangeSetGroup group = (ChangeSetGroup)rootNode;
      // A change-set group's tooltip is its message; nothing is written into sb.
      return group.getSource().getMessage();
    }
    if (rootNode instanceof VirtualNode) {
      VirtualNode vn = (VirtualNode)rootNode;
      NodeInfo node = vn.getIncludedEntry();
      if (node != null) {
        return iconProvider.buildTooltip(sb, node);
      }
      return "Virtual directory";
    }
    return null;
  }

  private String nodeLabel(ProjectNode rootNode) {
    String label;
    if (rootNode instanceof ProjectDirectory) {
      ProjectDirectory doc = (ProjectDirectory)rootNode;
      if (doc.isPlaceholder()) {
        // A placeholder is labelled with the message looked up under "Scanning".
        return Messages2.getMessage("Scanning");
      }
      NodeInfo node = doc.getEntry();
      if (node == null) {
        label = null;
      }
      else {
        // A relative path set by the common root takes precedence over the entry's display text; a
        // single root has its relative path cleared, so it shows the display text.
        label = doc.getRelativePath();
        if (label == null) {
          label = iconProvider.getDisplayText(node);
        }
      }
    }
    else if (rootNode instanceof ChangeSetGroup) {
      ChangeSetGroup group = (ChangeSetGroup)rootNode;
      label = group.getSource().getSummary();
    }
    else if (rootNode instanceof VirtualNode) {
      VirtualNode vn = (VirtualNode)rootNode;
      NodeInfo node = vn.getEntry();
      // A virtual node that reaches this branch must have an entry, or the check fails.
      Preconditions.checkNotNull(node);
      label = iconProvider.getDisplayText(node);
    }
    else if (rootNode instanceof CommonRootNode) {
      String name = ((CommonRootNode)rootNode).getName();
      // Falls back to "Project" when the labeler gives no name.
      label = name != null ? name : "Project";
    }
    else if (rootNode instanceof TreeRoot) {
      label = null;
    }
    else {
      throw new UnexpectedStateException();
    }
    return label;
  }

  private String nodeDetail(ProjectNode rootNode) {
    String detail;
    if (rootNode instanceof ProjectDirectory) {
      ProjectDirectory doc = (ProjectDirectory)rootNode;

      NodeInfo node = doc.getEntry();
      if (node == null) {
        detail = null;
      }
      else {
        detail = iconProvider.getRevisionText(node);
      }
    }
    else if (rootNode instanceof ChangeSetGroup) {
      ChangeSetGroup group = (ChangeSetGroup)rootNode;
      // For example, 1 gives " (1 entry)", 3 gives " (3 entries)", and 0 or less gives " (no
      // entries)".
      int entries = group.getSource().getEntryCount();
      StringBuilder sb = new StringBuilder();
      sb.append(" (");
      if (entries > 0) {
        sb.append(entries);
        sb.append(entries > 1 ? " entries" : " entry");
      }
      else {
        sb.append("no entries");
      }
      sb.append(")");
      detail = sb.toString();
    }
    else if (rootNode instanceof CommonRootNode) {
      String commonPath = ((CommonRootNode)rootNode).getCommonPath();
      // For example, " (/a/b)"; there is no detail when the common root found no shared path.
      detail = commonPath != null ? " (" + commonPath + ")" : null;
    }
    else {
      detail = null;
    }
    return detail;
  }

  public String getText(StringBuilder stringBuilder, Object projectNode) {
    return appendText(stringBuilder, ((ProjectNode)projectNode));
  }

  public void applyText(Object projectNode, Color fgColor, StyledTextBuilder styledTextBuilder) {
    renderNode((ProjectNode)projectNode, fgColor, styledTextBuilder);
  }

  public Icon getIcon(Object projectNode, boolean selected, boolean variant) {
    return iconFor((ProjectNode)projectNode, selected, variant);
  }
}
