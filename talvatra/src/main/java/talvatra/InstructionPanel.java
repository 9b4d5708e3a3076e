/*
 * Builds the header shown above a dialog's content: an emphasized title, an optional icon, a
 * wrapping text area and a status indicator. The text area shows one message at a time, with error
 * text taking precedence over warning text and both over the plain instructions; each setter
 * stores its value and calls refresh, which picks the text and icon. getComponent lays these same
 * components out on a new gradient panel on each call, and since a Swing component has only one
 * parent, a second call moves them off the first panel.
 */
package talvatra;

import com.miratra.q.gui.layout.UISpacings;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * The instructions panel on top of a <code>InstructionDialog</code>.
 */
public final class InstructionPanel
{
  private final JLabel titleLabel;
  private final JComponent container;
  private final JComponent iconLabel;
  private final JTextArea textArea;
  /**
   * Layer of the composite indicator icon; refresh puts the error icon, the warning icon or no
   * icon into it.
   */
  private final IconLayer statusIndicator;

  /**
   * A null error or warning text means that message is not shown.
   */
  private String plainText;
  private String warningText;
  private String errorText;


  /**
   * Creates an instruction panel.
   */
  public InstructionPanel()
  {
    this(null, null, null);
  }


  /**
   * Creates an instruction panel.
   *
   * @param title       The instruction panel title
   * @param plainText   A short instruction text
   * @param statusIcon  An icon for the instructions panel
   */
  public InstructionPanel(String title, String plainText, Icon statusIcon)
  {
    // The constructor passes its text through toPlainText, but setPlainText stores its argument as
    // given.
    final String text = Strings.toPlainText(plainText);
    this.plainText = text;

    // Titel
    titleLabel = new JLabel(title);
    titleLabel.setFont(SystemFonts.getEmphasizedFont());

    // Label for status icon on right side
    iconLabel = new JLabel(statusIcon);
    if (statusIcon != null)
    {
      // The left gap that separates the icon from the text is added only when there is an icon.
      iconLabel.setBorder(new EmptyBorder(0, UISpacings.getInstance().getGapX(), 0, 0));
    }

    // The actual text
    textArea = new JTextArea("line1\nline2");
    textArea.setEditable(false);
    textArea.setFocusable(false);
    textArea.setOpaque(false);
    textArea.setMargin(new Insets(0, 0, 0, 0));
    textArea.setFont(SystemFonts.getSystemFont());
    textArea.setBorder(UiUtils.EMPTY_BORDER);
    textArea.setBackground(new Color(0, 0, 0, 0));

    // Measured before line wrap is on, so this is the size of the unwrapped two-line sample.
    final Dimension normalSize = textArea.getPreferredSize();
    textArea.setLineWrap(true);
    textArea.setWrapStyleWord(true);
    int maxTokenWidth = WrappingTextLabel.maxTokenWidth(text, textArea.getFont());
    // The cap is the smaller of 1000 and the usable screen width less 100, but never below the
    // widest token plus 100; a 1920-wide screen and a 300-pixel token give max(min(1000, 1820),
    // 400) = 1000.
    final int maxTextWidth = Math.max(Math.min(1000, GraphicsEnvironment.getLocalGraphicsEnvironment().getMaximumWindowBounds().width - 100), maxTokenWidth + 100);
    textArea.setText(text);
    textArea.setMinimumSize(new Dimension(1, 1));
    // The lower width bound is the larger of the sample width and the widest token, so the widest
    // word fits on one line.
    WrappingTextLabel.fitWidth(text, Math.max(normalSize.width, maxTokenWidth), maxTextWidth, normalSize.height, textArea, false);

    final int errorIconWidth = Icons2.errorIcon().getIconWidth();
    final int errorIconHeight = Icons2.errorIcon().getIconHeight();

    // Leaves at least 4 pixels beside the icon even when the editor gap is smaller.
    final int indicatorWidth = errorIconWidth + Math.max(UISpacings.getInstance().getEditorGapX(), 4);
    // The indicator is at least as tall as the icon and at least half the two-line sample height.
    final int indicatorHeight = Math.max(errorIconHeight, normalSize.height / 2);

    final CompositeIcon indicator = new CompositeIcon(indicatorWidth, indicatorHeight);
    statusIndicator = indicator.addLayer();

    // Centers the icon vertically within the indicator area
    if (!Platform.isAppleLookAndFeel())
    {
      // On the Apple look and feel the offset stays zero and the icon sits at the top.
      statusIndicator.setOffset(0, (indicatorHeight - errorIconHeight) / 2);
    }

    final JLabel indicatorLabel = new JLabel(indicator);
    indicatorLabel.setVerticalAlignment(SwingConstants.TOP);
    // The indicator label serves as the container that refresh repaints after an icon change.
    container = indicatorLabel;
  }


  /**
   * Displays an error message with an icon.
   *
   * @param errorText Error message
   */
  public void setErrorText(String errorText)
  {
    this.errorText = errorText;
    refresh();
  }


  /**
   * Displays an warning message with an icon.
   *
   * @param errorText Warning message
   */
  public void setWarningText(String errorText)
  {
    this.warningText = errorText;
    refresh();
  }


  /**
   * Sets the title.
   *
   * @param title Title text
   */
  public void setTitle(String title)
  {
    titleLabel.setText(title);
  }


  /**
   * Sets the plain text.
   *
   * @param plainText Instruction text
   */
  public void setPlainText(String plainText)
  {
    this.plainText = plainText;
    refresh();
  }


  /**
   * Creates the component.
   *
   * @return A new instructions panel
   */
  public JComponent getComponent()
  {
    final JPanel panel;
    panel = new GradientBackgroundPanel(this);
    panel.setBorder(new PanelBorder(UIManager.getColor("control").darker(), false, false, true, false));

    EditorLayouts factory = new EditorLayouts(panel);
    factory.addColumnBetweenComponents();
    factory.addColumnIndentation();
    factory.addColumnStretchIfRequired();
    factory.addColumnStretchOnResize();
    factory.addColumnNoStretch();
    factory.addColumnBetweenComponents();
    factory.addRowNoStretch(5);
    factory.addRowNoStretch();
    factory.addRowBetweenComponents();
    factory.addRowStretchOnResize();
    factory.addRowNoStretch(5);
    factory.addComponent(titleLabel, 1, 1, 1, 3);
    factory.addComponent(iconLabel, 1, 4, 3, 1);
    factory.addComponent(textArea, 3, 3);
    factory.addComponent(container, 3, 1, 1, 2, true, false, true, true);
    panel.setName("instructions");
    return panel;
  }


  private void refresh()
  {
    // Error beats warning, which beats plain text; setting the error back to null shows a pending
    // warning or the instructions again.
    if (errorText != null)
    {
      textArea.setText(errorText);
      statusIndicator.setIcon(Icons2.errorIcon());
    }
    else if (warningText != null)
    {
      textArea.setText(warningText);
      statusIndicator.setIcon(Icons2.warningIcon());
    }
    else
    {
      textArea.setText(plainText);
      statusIndicator.setIcon(null);
    }
    // The indicator label is repainted so its changed icon layer becomes visible.
    container.repaint();
  }
}
