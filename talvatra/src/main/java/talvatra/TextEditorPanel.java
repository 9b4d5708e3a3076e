package talvatra;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel showing one text editor in its scroll pane, for the annotate window and the file editor
 * window; refreshing it applies the editor's style again. Its one view is the group the find,
 * go-to-line and clipboard actions work on.
 */
public final class TextEditorPanel extends JPanel implements Refreshable, FocusHost {
  private final TextViewport viewport;
  private final FocusGroup group;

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
    group = new FocusGroup(viewport);
    group.setActiveView(viewport);
  }

  public TextEditor getTextComponent() {
    return viewport.getEditor();
  }

  public TextViewport getViewport() {
    return viewport;
  }

  public TextViewport getPanel() {
    return getViewport();
  }

  public JComponent getView() {
    return this;
  }

  public FocusGroup getGroup() {
    return group;
  }

  /**
   * @return the lines of the editor that carry the position, null when none does
   */
  public TextRegion findRegion(TextViewport view, Position2 position) {
    return SpanLocator.spanAt(position, view.getEditorDocument().getLineTree());
  }

  /**
   * Applies the editor's style again, as after its settings changed.
   */
  public void refresh() {
    viewport.getEditor().refreshState();
  }

}
