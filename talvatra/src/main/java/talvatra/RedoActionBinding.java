package talvatra;

/**
 * Redo of a compare view: the alternate action of the active editor's undo/redo pair, enabled as
 * that action is.
 */
public final class RedoActionBinding extends ComponentActionBase {

  public RedoActionBinding(FocusHost group) {
    super(group);
  }

  @Override
  protected Action2 createAction(ActionPair action) {
    return action.getAlternate();
  }
}
