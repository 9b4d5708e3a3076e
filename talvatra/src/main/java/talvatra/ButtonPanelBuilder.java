/*
 * Lays out buttons in a right-hand column beside a stretching scroll pane. The layout gets three
 * columns, and each button takes a new row. Rows between buttons hold either a gap or a separator.
 * finish adds a stretch row and places the scroll pane beside all the rows.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JScrollPane;

final class ButtonPanelBuilder {

  private final LayoutContext host;
  private final TableGridLayoutFactory layout;
  private final int stretchColumn;
  private final int buttonColumn;
  private boolean needsSeparator;

  ButtonPanelBuilder(LayoutContext layoutcontext) {
    host = layoutcontext;
    layout = new EditorLayouts();
    stretchColumn = layout.addColumnStretchOnResize();
    layout.addColumnBetweenComponents();
    buttonColumn = layout.addColumnNoStretch();
  }

  public void addButton(Action2 action) {
    if (action == null) {
      return;
    }
    addSpacing();
    JButton jbutton = ButtonFactory.createButton(action);
    layout.addComponent(jbutton, layout.addRowNoStretch(), buttonColumn);
    host.registerButton(jbutton);
  }

  public void markSeparator() {
    needsSeparator = true;
  }

  public JComponent finish(JScrollPane jscrollpane) {
    layout.addRowStretchOnResize();
    layout.addComponent(jscrollpane, 0, stretchColumn, layout.getLastRowIndex() + 1, 1);
    return layout.getContainer();
  }

  /**
   * Skipped before the first row. A pending separator is used once and then cleared, so insert,
   * append, separator, remove gives the rows button, gap, button, separator, button.
   */
  private void addSpacing() {
    if (layout.getLastRowIndex() < 0) {
      return;
    }
    if (needsSeparator) {
      layout.addRowSeparator();
      needsSeparator = false;
    } else {
      layout.addRowBetweenComponents();
    }
  }
}
