/*
 * Abstract base for actions bound to a TableSelection; it adds nothing to NodeAction.
 */
package talvatra;

public abstract class TableRowAction extends NodeAction {
  protected TableRowAction(final TableSelection selection) {
    super(selection);
  }
}
