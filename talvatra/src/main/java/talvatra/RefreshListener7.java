/*
 * Callback that, when fired, passes the entry's current source to the action's applyTo and ignores
 * the options and cancel flag it receives.
 */
package talvatra;

class RefreshListener7 implements Callback {
  final MergeEntry item;
  final TreeSelectionAction action;

  RefreshListener7(TreeSelectionAction action, MergeEntry item) {
    this.action = action;
    this.item = item;
  }

  public void onChanged(ExecutionSettings options, CancelFlag2 token) {
    action.applyTo(item.getCurrentSource());
  }
}
