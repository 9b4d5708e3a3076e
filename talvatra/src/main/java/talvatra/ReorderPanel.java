/*
 * Extends the base editing panel with move-up and move-down actions for reordering items. Both
 * actions share the base panel's selection, register themselves with it, and reach the list
 * through the panel's provider. buildComponent places their buttons after the remove button and
 * separator, ahead of any actions the caller supplies.
 */
package talvatra;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.KeyStroke;

/**
 * Adds move-up and move-down buttons, bound to Alt+Down and Alt+Up, to the standard editing panel.
 */
public final class ReorderPanel extends ActionPanelBase {

  public static final KeyStroke ALT_DOWN_KEY;
  public static final KeyStroke ALT_UP_KEY;
  private final talvatra.ActionBase moveUpAction;
  private final talvatra.ActionBase moveDownAction;

  public ReorderPanel(SelectionBinder selectionbinder, talvatra.ItemSource itemsource) {
    // Taking an ItemSource here makes the move actions' cast of the provider to ItemSource hold.
    super(TreeComponent.create(selectionbinder.getModel()), itemsource);
    talvatra.TableSelection tableselection = getSelection();
    moveUpAction = new MoveUpAction4(tableselection, this);
    moveDownAction = new MoveDownAction4(tableselection, this);
    TableSupport.install(selectionbinder);
  }

  @Override
  public JComponent buildComponent(JScrollPane jscrollpane, List list, LayoutContext layoutcontext) {
    // Move buttons come first, then the caller's extra actions.
    List actions = new ArrayList(list.size() + 2);
    actions.add(moveUpAction);
    actions.add(moveDownAction);
    actions.addAll(list);
    return super.buildComponent(jscrollpane, actions, layoutcontext);
  }

  static {
    // Set during class initialization, before any constructor runs, so the move actions find both
    // keys already set.
    ALT_DOWN_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.ALT_MASK);
    ALT_UP_KEY = KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.ALT_MASK);
  }
}
