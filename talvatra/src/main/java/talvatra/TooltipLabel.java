/*
 * Label that calls UiUtils.fixCurrentSize while it shows "...", registers with the shared
 * ToolTipManager, and then sets its real text.
 */
package talvatra;

import javax.swing.ToolTipManager;

public class TooltipLabel extends BaseLabel {
  public TooltipLabel() {
    this(null);
  }

  public TooltipLabel(String text) {
    setText("...");
    UiUtils.fixCurrentSize(this);
    ToolTipManager.sharedInstance().registerComponent(this);
    setText(text);
  }
}
