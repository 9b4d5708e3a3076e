package talvatra;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

/**
 * The editor pane UI of the Windows look and feel (CustomWindowsLookAndFeel).
 */
public final class CustomEditorPaneUI
  extends BasicEditorPaneUI
{
  public static ComponentUI createUI(JComponent c)
  {
    return new CustomEditorPaneUI();
  }
}
