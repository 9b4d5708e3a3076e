/*
 * Renders repository tree nodes: an icon, the name followed by a revision suffix, and a URL
 * tooltip. Icons pass through one reused IconImage whose holder gets the chosen icon on each call,
 * so a returned icon shows only the latest call's choice. Nodes whose loaded flag is set get the
 * current spinner frame instead. The Object-typed methods at the end cast and delegate to the
 * typed ones.
 */
package talvatra;

import java.awt.Color;

import javax.swing.Icon;

final class NodeRenderer2
  implements NodeRenderer3
{
  private final IconImage iconImage;
  private final IconContext iconContext;
  private final BusyIconImage busyIconImage;

  public NodeRenderer2()
  {
    // Both images take their size from the default icon.
    Icon icon = NodeIconSet.DEFAULT.getIcon(false, false, false);

    this.iconImage = new IconImage(icon.getIconWidth(), icon.getIconHeight());
    this.iconContext = this.iconImage.getHolder();
    this.busyIconImage = new BusyIconImage(icon.getIconWidth(), icon.getIconHeight(), 0);
  }

  public Icon getIcon()
  {
    this.iconContext.setIcon(NodeIconSet.DEFAULT.getIcon(true, true, true));
    return this.iconImage;
  }

  public Icon getNodeIcon(ContainerNode node, boolean selected, boolean expanded)
  {
    // Unscanned placeholders get no icon at all.
    if ((node instanceof UnscannedNode)) {
      return null;
    }
    // RepositoryTreeSelection sets this flag while a scan is inside the node, so the spinner shows
    // during that time.
    if (node.isLoaded()) {
      this.busyIconImage.setIcon(SpinnerIcons.currentFrame());
      return this.busyIconImage;
    }

    NodeKind kind = node.getKind();
    boolean sorted = node.isSorted();
    // Only a node of kind ROOT gets the dotProjectRoot variant.
    boolean root = kind == NodeKind.ROOT;
    if ((node instanceof RepositoryRootNode)) {
      // A repository root with a title set is drawn from the error set instead of the default set.
      if (((RepositoryRootNode)node).getTitle() != null)
        this.iconContext.setIcon(NodeIconSet.ERROR.getIcon(expanded, sorted, root));
      else {
        this.iconContext.setIcon(NodeIconSet.DEFAULT.getIcon(expanded, sorted, root));
      }
    }
    else if (kind == NodeKind.BRANCH) {
      this.iconContext.setIcon(NodeIconSet.BRANCH.getIcon(expanded, sorted, root));
    } else if (kind == NodeKind.TAG) {
      this.iconContext.setIcon(NodeIconSet.TAG.getIcon(expanded, sorted, root));
    } else if (kind == NodeKind.TRUNK) {
      this.iconContext.setIcon(NodeIconSet.TRUNK.getIcon(expanded, sorted, root));
    } else if (kind == NodeKind.INTERMEDIATE) {
      this.iconContext.setIcon(NodeIconSet.INTERMEDIATE.getIcon(expanded, sorted, root));
    } else {
      this.iconContext.setIcon(NodeIconSet.DEFAULT.getIcon(expanded, sorted, root));
    }
    return this.iconImage;
  }

  public void renderNode(ContainerNode node, Color color, StyledTextBuilder s) {
    // setColor is called between the two appends, so the name is added before the given color is
    // set.
    s.append(getNodeName(node));
    s.setColor(color);
    s.append(getNodeSuffix(node));
  }

  /**
   * Returns the whole builder content, including any text the caller had already put into it.
   */
  public String buildTooltip(StringBuilder builder, ContainerNode node) {
    builder.append("URL: ");
    builder.append(node.resolveLocation().getUrl());

    return builder.toString();
  }

  private String getNodeName(ContainerNode node) {
    if ((node instanceof UnscannedNode)) {
      return ((UnscannedNode)node).getLabel();
    }
    if ((node instanceof RepositoryRootNode)) {
      return ((RepositoryRootNode)node).getLocation().getName();
    }
    return node.getName();
  }

  /**
   * Unscanned nodes give null. Repository roots prefer the head revision, then a stored revision
   * above zero, and otherwise give an empty string; for example a null head and a revision of 42
   * give " (42)". Every other node always shows its revision.
   */
  private String getNodeSuffix(ContainerNode node) {
    if ((node instanceof UnscannedNode)) {
      return null;
    }
    if ((node instanceof RepositoryRootNode)) {
      RepositoryRootNode rootNode = (RepositoryRootNode)node;
      if (rootNode.getHeadRevision() != null) {
        return " (" + rootNode.getHeadRevision() + ")";
      }
      if (rootNode.getRevision() > 0L) {
        return " (" + rootNode.getRevision() + ")";
      }
      return "";
    }

    return " (" + node.getRevision() + ")";
  }

  public String getText(StringBuilder builder, Object o)
  {
    return buildTooltip(builder, (ContainerNode)o);
  }

  public void applyText(Object o, Color color, StyledTextBuilder s)
  {
    renderNode((ContainerNode)o, color, s);
  }

  public Icon getIcon(Object o, boolean selected, boolean expanded)
  {
    return getNodeIcon((ContainerNode)o, selected, expanded);
  }
}
