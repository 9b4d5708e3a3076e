package talvatra;

import java.awt.Color;

import javax.swing.Icon;

/**
 * Representation of a state group (see StateKind) that renders as the state's name; its results
 * are grouped by directory below it.
 */
final class StateGroupNode extends GroupNode {
  private final StateKind state;

  public StateGroupNode(StateKind state) {
    super(DirectoryEntry.root());
    this.state = state;
  }

  public StateKind getState() {
    return state;
  }

  public Icon getIcon() {
    return null;
  }

  public void render(StyledTextBuilder builder, Color secondaryColor) {
    builder.append(state.getName());
  }
}
