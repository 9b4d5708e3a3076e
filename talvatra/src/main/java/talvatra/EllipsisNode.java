/*
 * A leaf with no icon that renders only "...", standing for entries that its group no longer
 * shows.
 */
package talvatra;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Node with an ellipsis (...) message.
 */
final class EllipsisNode extends StatusNode {
  public EllipsisNode() {
  }

  public Icon getIcon() {
    return null;
  }

  public void render(StyledTextBuilder builder, Color secondaryColor) {
    builder.append("...");
  }
}
