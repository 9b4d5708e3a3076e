package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;
import com.miratra.q.gui.layout.UISpacings;

import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;

/**
 * A dialog with a instruction panel
 */
public abstract class InstructionDialog extends DefaultActionPane
{
  /**
   * Read once when the class loads; when true, setTitle only records the title and never sets the
   * window title.
   */
  private static final boolean hideTitle = Strings.booleanProperty("q.dialog.instruction.hideTitle", false);
  private final InstructionPanel instructions;
  /**
   * Kept for toString even when the window title is hidden.
   */
  private String title;


  /**
   * Creates the contents of the dialog.
   * <p/>
   * The instructions panel is placed on top and the contents
   * panel in the center of the dialog.
   *
   * @return A new content panel
   */
  protected abstract JComponent createContentPanel();


  /**
   * Creates an instruction dialog.
   *
   * @param title        The dialog title
   * @param instructions A short instruction text
   */
  protected InstructionDialog(String title, String instructions)
  {
    this(title, instructions, null);
  }


  /**
   * Creates an instruction dialog.
   *
   * @param title        The dialog title
   * @param instructions A short instruction text
   * @param needle       An icon for the instructions panel
   */
  protected InstructionDialog(String title, String instructions, Icon needle)
  {
    this.instructions = new InstructionPanel(title, instructions, needle);
    setTitle(title);
  }


  // Implementation of DefaultActionPane
  protected JComponent createPanel(ButtonBar buttons, UISpacings spacing)
  {
    // Grid is three columns (left inset, stretching middle, right inset) and six rows:
    // instructions, top inset, content, gap, buttons, bottom inset.
    final Insets dialogInsets = spacing.getDialogInsets();

    JComponent contentPanel = createContentPanel();
    contentPanel.setName("content");
    JComponent leftComponent = buttons.getComponent();

    TableGridLayoutFactory factory = new TableGridLayoutFactory();
    factory.addColumnNoStretch(dialogInsets.left);
    factory.addColumnStretchOnResize();
    factory.addColumnNoStretch(dialogInsets.right);
    factory.addRowNoStretch();
    factory.addRowNoStretch(dialogInsets.top);
    factory.addRowStretchOnResize();
    factory.addRowNoStretch(spacing.getContentToButtonsSpace());
    factory.addRowNoStretch();
    factory.addRowNoStretch(dialogInsets.bottom);
    // The instructions span all three columns, running edge to edge outside the insets.
    factory.addComponent(instructions.getComponent(), 0, 0, 1, 3);
    // Row 2, column 1 is the only stretching cell, so the content takes all extra space on resize.
    factory.addComponent(contentPanel, 2, 1);
    factory.addComponent(leftComponent, 4, 1);
    return factory.getContainer();
  }


  public String toString()
  {
    return ActionNames.nameOf(this) + " - " + title;
  }


  /**
   * Sets the title of the dialog.
   *
   * @param title Sets the title of the dialog
   */
  public void setTitle(String title)
  {
    this.title = title;
    if (hideTitle)
      return;
    super.setTitle(title);
  }


  /**
   * The panel above the content that shows the title and the instructions.
   */
  protected final InstructionPanel getHeader()
  {
    return instructions;
  }


  public void setInstructionText(String message)
  {
    // Clearing the message (null) also enables the close button; any text disables it.
    setMessage(message, message == null);
  }


  public void setWarningText(String message)
  {
    instructions.setWarningText(message);
  }


  /**
   * Enables or disables the close button.
   *
   * @param formHasBeenCompleted <code>true</code> to enable the close button
   */
  protected void updateButtons(boolean formHasBeenCompleted)
  {
    // Disabled while the form is incomplete, so the dialog cannot be confirmed with failing input.
    getCloseButton().setEnabled(formHasBeenCompleted);
  }


  /**
   * The message is shown as error text, overriding warning and plain instruction text until
   * cleared with null.
   */
  public void setMessage(String message, boolean formHasBeenCompleted)
  {
    instructions.setErrorText(message);
    updateButtons(formHasBeenCompleted);
  }
}
