/*
 * Cuts the selection to the clipboard after clearing any marked text. On a read-only component it
 * changes nothing and returns false.
 */
package talvatra;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.JTextComponent;

final class CutToClipboardAction extends TextActionBase {
  private static final CutToClipboardAction ACTION = new CutToClipboardAction();

  public static void register(ActionMap map) {
    map.put(ACTION.getValue(Action.NAME), ACTION);
  }

  private CutToClipboardAction() {
    super("cut-to-clipboard");
  }

  @Override
  protected boolean perform(JTextComponent component, ActionSettings settings) {
    // Checked first, so a read-only component keeps its marked text.
    if (!component.isEditable()) {
      return false;
    }

    if (TextComponentUtils.hasMarkedText(component)) {
      TextComponentUtils.clearMarkedText(component);
    }

    component.cut();

    return true;
  }
}
