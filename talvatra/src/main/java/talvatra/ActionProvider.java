package talvatra;

/**
 * A configuration page of the commit dialog: its page, and the transfer of the commit options
 * from the page into the state (applyState) and back (captureState).
 */
public interface ActionProvider {

  PanelDescriptor getPanel();

  void applyState(ActionState state);

  void captureState(ActionState state);

  /** The configuration page the commit dialog opens with; null when there is none. */
  default PanelDescriptor getRoot() {
    return getPanel();
  }

  /** Shows the options the commit starts with on the page. */
  default void setCommitState(ActionState state) {
    captureState(state);
  }
}
