package talvatra;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel showing one text editor in its scroll pane, for the annotate window; refreshing it
 * applies the editor's style again.
 */
public final class TextEditorPanel extends JPanel implements Refreshable {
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

  /**
   * Applies the editor's style again, as after its settings changed.
   */
  public void refresh() {
    viewport.getEditor().refreshState();
  }

}
