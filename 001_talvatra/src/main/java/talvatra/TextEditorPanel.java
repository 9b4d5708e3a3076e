package talvatra;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel showing one text editor in its scroll pane, for the annotate window.
 */
public final class TextEditorPanel extends JPanel {
  private final TextViewport viewport;

  /**
   * @param popupMenu whether the editor shows its popup menu (copy, and the edits when editable)
   */
  public TextEditorPanel(TextStyle style, boolean popupMenu, ActionSettings actionSettings) {
    super(new BorderLayout());
    viewport = TextViewport.createScrolled(style, actionSettings);
    if (popupMenu) {
      viewport.getEditor().install();
    }
    add(viewport.getScrollPane(), BorderLayout.CENTER);
  }

  public TextEditor getTextComponent() {
    return viewport.getEditor();
  }

  public TextViewport getViewport() {
    return viewport;
  }

}
