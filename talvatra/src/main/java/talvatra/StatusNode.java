package talvatra;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Abstract representation of either a node status or
 * a directory status.
 */
abstract class StatusNode extends TreeNodeBase {
  /**
   * Null means the node shows no icon.
   */
  public abstract Icon getIcon();

	/**
	 * Writes the display name of this node into the given builder.
	 * @param builder instance to write the node's styled text into
	 * @param secondaryColor color for the second part of text,
	 * if there is any secondary information (such as a count)
	 */
  public abstract void render(StyledTextBuilder builder, Color secondaryColor);

  protected StatusNode() {
  }

  /**
   * A detached node has no model and returns null. An attached node uses the model reached through
   * its parents.
   */
  protected final ObservableTreeModel getTreeModel() {
    TreeNodeBase parentNode = (TreeNodeBase) getParentNode();
    if (parentNode == null) {
      return null;
    }
    else {
      return parentNode.getTreeModel();
    }
  }
}
