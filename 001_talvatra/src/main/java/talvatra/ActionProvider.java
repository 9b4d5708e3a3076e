package talvatra;

/**
 * A configuration page of the commit dialog: its page, and the transfer of the commit options
 * from the state into the page (applyState) and back (captureState).
 */
public interface ActionProvider {

  PanelDescriptor getPanel();

  void applyState(ActionState state);

  void captureState(ActionState state);
}
