/*
 * Builds a list editor from one table, a selection tracker over it, and insert, append and remove
 * actions that the selection enables and that work through the item provider. The constructor
 * wires up the default actions. The setters swap actions before the button panel is built.
 * buildComponent then lays out whichever actions are non-null beside a scroll pane.
 */
package talvatra;

import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

public abstract class ActionPanelBase {

  private final TreeComponent table;
  private final TableSelection selection;
  private final ItemProvider provider;
  private ActionBase insertAction;
  private ActionBase appendAction;
  private ActionBase removeAction;

  protected ActionPanelBase(TreeComponent treecomponent, ItemProvider itemprovider) {
    table = Preconditions.checkNotNull(treecomponent);
    provider = Preconditions.checkNotNull(itemprovider);
    selection = new TableSelection(table);
    insertAction = new InsertAction(selection, this);
    appendAction = new AppendAction(selection, this);
    removeAction = new RemoveAction3(selection, this);
    DoubleClickAdapter.install(table, appendAction);
    selection.setEditable(true);
  }

  public final ItemProvider getProvider() {
    return provider;
  }

  public TreeComponent getTable() {
    return table;
  }

  public final TableSelection getSelection() {
    return selection;
  }

  /**
   * Replaces appendAction, not insertAction. Passing null leaves the panel with no append button
   * and drops the separator after the insert button.
   */
  public void setInsertAction(ActionBase actionbase) {
    if (appendAction != null) {
      selection.unregister(appendAction);
      // The double-click installed above keeps the replaced action: it must no longer run.
      appendAction.setEnabled(false);
    }
    appendAction = actionbase;
  }

  /**
   * The old remove action is unregistered so the selection stops updating it. Passing null leaves
   * no remove button.
   */
  public void setRemoveAction(ActionBase actionbase) {
    if (removeAction != null) {
      selection.unregister(removeAction);
    }
    removeAction = actionbase;
  }

  public final JComponent buildComponent(JScrollPane jscrollpane, LayoutContext layoutcontext) {
    return buildComponent(jscrollpane, Collections.emptyList(), layoutcontext);
  }

  /**
   * addButton skips null actions. The list holds extra Action2 buttons placed after a separator.
   * An empty list leaves that separator flag unused.
   */
  public JComponent buildComponent(JScrollPane jscrollpane, List list, LayoutContext layoutcontext) {
    ButtonPanelBuilder buttonpanelbuilder = new ButtonPanelBuilder(layoutcontext);
    buttonpanelbuilder.addButton(insertAction);
    buttonpanelbuilder.addButton(appendAction);
    if (insertAction != null && appendAction != null) {
      buttonpanelbuilder.markSeparator();
    }
    buttonpanelbuilder.addButton(removeAction);
    buttonpanelbuilder.markSeparator();
    for (Action2 action : (List<Action2>) list) {
      buttonpanelbuilder.addButton(action);
    }
    return buttonpanelbuilder.finish(jscrollpane);
  }
}
