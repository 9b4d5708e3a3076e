/*
 * Copies the selection to the clipboard after clearing any marked text through TextComponentUtils,
 * and always reports success.
 */
package talvatra;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.text.JTextComponent;

final class CopyToClipboardAction extends TextActionBase {
  private static final Action ACTION = new CopyToClipboardAction();

  /**
   * Registers the single shared instance under its Action.NAME value.
   */
  public static void register(ActionMap map) {
    map.put(ACTION.getValue(Action.NAME), ACTION);
  }

  private CopyToClipboardAction() {
    super("copy-to-clipboard");
  }

  @Override
  protected boolean perform(JTextComponent component, ActionSettings settings) {
    if (TextComponentUtils.hasMarkedText(component)) {
      TextComponentUtils.clearMarkedText(component);
    }

    component.copy();

    return true;
  }
}
