package talvatra;

class RefreshListener7 implements Callback {
  final PatchItem item;
  final TreeSelectionAction action;

  RefreshListener7(TreeSelectionAction action, PatchItem item) {
    this.action = action;
    this.item = item;
  }

  /**
   * Options and token are ignored; the action is applied to the item's current details.
   */
  public void onChanged(ExecutionSettings options, CancelFlag2 token) {
    action.applyTo(item.getDetails());
  }
}
