package talvatra;

import javax.swing.JComponent;

/**
 * A dialog page with the standard button row: the subclass gives the content, OK runs dismiss()
 * once the fields validate, and Cancel closes it.
 */
public class DefaultActionPane extends AbstractDialog2 {
  public DefaultActionPane() {
  }

  @Override
  protected JComponent createContentPanel() {
    return createContent();
  }

  protected JComponent createContent() {
    return super.createContentPanel();
  }

  /**
   * Builds the content; subclasses call it once their fields exist.
   */
  public void build() {
    open();
  }

  protected void buildLayout() {
    open();
  }

  /**
   * The OK action, whose name the OK button shows.
   */
  protected Action2 getLabelField() {
    return getCloseButton();
  }
}
