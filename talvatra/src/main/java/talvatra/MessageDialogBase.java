package talvatra;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A dialog page that shows a message: the icon of its type, the message and a details line below
 * it, and a row of buttons that subclasses add with addButton. Each button closes the page with
 * its own result.
 */
public abstract class MessageDialogBase extends AbstractDialog2 {
  public static final MessageType ERROR = MessageType.ERROR;
  public static final MessageType INFO = MessageType.INFO;
  public static final MessageType QUESTION = MessageType.QUESTION;
  public static final MessageType WARNING = MessageType.WARNING;

  private final MessageType type;
  private final String message;
  private final String details;

  protected MessageDialogBase(MessageType type, String title, String message, String details) {
    super(title, null, null, null);
    this.type = type;
    this.message = message;
    this.details = details;
    setResizable(false);
  }

  /**
   * Adds the buttons to the bar and returns the default one.
   */
  protected abstract JButton createButton(ButtonBar buttonBar, LayoutContext layoutContext);

  @Override
  protected JButton createPrimaryButton(ButtonBar buttons) {
    final LayoutContext context = LayoutContext.create();
    final JButton defaultButton = createButton(buttons, context);
    context.finish();
    return defaultButton;
  }

  /**
   * A button that closes the page with the given result; with a context it gets a mnemonic there.
   */
  protected JButton addButton(String text, int result, ButtonType buttonType, ButtonBar buttonBar, LayoutContext context) {
    final JButton button = buttonBar.createButton(new CloseAction(this, result, text), buttonType);
    if (context != null) {
      context.register(button);
    }
    return button;
  }

  protected JButton addApprove(String text, int result, ButtonType buttonType, ButtonBar buttonBar, LayoutContext context) {
    return addButton(text, result, buttonType, buttonBar, context);
  }

  /**
   * The icon at the left; the message in bold and the details under it, both wrapped as HTML.
   */
  @Override
  protected JComponent createContentPanel() {
    final JPanel texts = new JPanel();
    texts.setLayout(new BoxLayout(texts, BoxLayout.Y_AXIS));
    final JLabel messageLabel = new JLabel(toHtml(message));
    messageLabel.setFont(SystemFonts.getEmphasizedFont());
    texts.add(messageLabel);
    if (details != null) {
      texts.add(Box.createVerticalStrut(8));
      final JLabel detailsLabel = new JLabel(toHtml(details));
      detailsLabel.setFont(SystemFonts.getSystemFont().deriveFont(Font.PLAIN));
      texts.add(detailsLabel);
    }

    final JPanel panel = new JPanel(new BorderLayout(12, 0));
    panel.add(new JLabel(type.getIcon()), BorderLayout.WEST);
    panel.add(texts, BorderLayout.CENTER);
    panel.setBorder(BorderFactory.createEmptyBorder(0, 0, 4, 0));
    return panel;
  }

  /**
   * Plain text is escaped and its line breaks kept; text that is HTML already stays as it is.
   */
  private static String toHtml(String text) {
    if (text == null) {
      return "";
    }
    if (text.trim().toLowerCase().startsWith("<html>")) {
      return text;
    }
    return "<html><div style=\"width:360px\">" + Strings.escapeHtml(text, true, false) + "</div></html>";
  }

  /**
   * Closes the page with its result.
   */
  private static final class CloseAction extends Action2 {
    private final MessageDialogBase page;
    private final int result;

    CloseAction(MessageDialogBase page, int result, String name) {
      super(name);
      this.page = page;
      this.result = result;
    }

    @Override
    public void execute() {
      page.close(result);
    }
  }
}
