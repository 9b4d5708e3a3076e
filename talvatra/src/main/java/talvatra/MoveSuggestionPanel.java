/*
 * Action pane that hosts a MoveSuggestionsModel table sized for a width of 400 and exposes its
 * selection. createContentPanel builds the model's component without a close action.
 * getSelectedMoves and setMoves pass straight through to the model.
 */
package talvatra;

import java.util.Set;

import javax.swing.JComponent;

public final class MoveSuggestionPanel extends DefaultActionPane {
  private final MoveSuggestionsModel suggestionsModel;

  public MoveSuggestionPanel(WorkingCopyContext2 workingCopy, TaskRunner queue, StateListener options, ClientContext session, FrameFactory resolver, ActionContext2 monitor, ValueSource cache) {
    suggestionsModel = new MoveSuggestionsModel(400, workingCopy, queue, options, session, resolver, monitor, cache);
    setTitle(DetectMovesStrings.getDetectMovesLabel());
    initialize();
  }

  protected JComponent createContentPanel() {
    // With a null close action, the model places an empty JPanel where the close button would go.
    JComponent component = suggestionsModel.createComponent(null);
    if (component == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return component;
  }

  public Set getSelectedMoves() {
    return suggestionsModel.getSelectedMoves();
  }

  public void setMoves(Set moves) {
    suggestionsModel.setMoves(moves);
  }
}
