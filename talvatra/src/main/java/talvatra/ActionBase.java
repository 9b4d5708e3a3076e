/*
 * Base for table-row actions that act on their owning panel, which is held non-null and fixed from
 * construction.
 */
package talvatra;

abstract class ActionBase extends TableRowAction {

  private final ActionPanelBase owner;

  public ActionBase(TableSelection tableselection, ActionPanelBase actionpanelbase) {
    super(tableselection);
    owner = Preconditions.checkNotNull(actionpanelbase);
  }

  protected final ActionPanelBase getOwner() {
    return owner;
  }

}
