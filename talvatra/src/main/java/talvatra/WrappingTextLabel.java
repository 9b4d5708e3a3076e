/*
 * Builds non-editable, unfocusable, transparent text components that wrap text to a width. The
 * private constructor pre-wraps the message with a TextWrapper. createWrapped instead lets
 * JTextArea wrap by words and narrows the width with fitWidth's binary search, then fixes the
 * final size. createLabel returns a plain JLabel.
 */
package talvatra;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;

public class WrappingTextLabel extends JTextArea {
  private static final Border BORDER = new CompoundBorder(
    new MatteBorder(0, 0, 1, 0, UIManager.getColor("Label.foreground")),
    new EmptyBorder(0, 1, 1, 1)
    );

  public static JComponent create(String message, int maxWidth, Font font) {
    return new WrappingTextLabel(message, maxWidth, font);
  }

  /**
   * Creates a non-editable text area that wraps the text to fit the given width
   *
   * @param text text to wrap
   * @param maxWidth maximum allowed width
   * @param font font to use for rendering
   * @return text component
   */
  public static JComponent createWrapped(String text, Font font, int maxWidth) {
    final Logger2 log = LoggerFactory2.getLogger("q.textLabel.autoWrapping");
    if (log.isDebugEnabled()) {
      log.debug("'" + text + "' - maxDefaultWidth=" + maxWidth);
    }
    final JTextArea result = new JTextArea(text);
    result.setEditable(false);
    result.setFocusable(false);
    result.setOpaque(false);
    result.setMargin(new Insets(0, 0, 0, 0));
    result.setFont(font);
    result.setBorder(UiUtils.EMPTY_BORDER);
    result.setBackground(new Color(0, 0, 0, 0));

    final Dimension textSize = result.getPreferredSize();
    if (log.isDebugEnabled()) {
      log.debug(" preferredSize for text=" + textSize.width + "x" + textSize.height);
    }
    // Text that fits without wrapping keeps its preferred size as its fixed size and skips the
    // search.
    if (textSize.width <= maxWidth) {
      if (log.isDebugEnabled()) {
        log.debug(" already smaller than maxDefaultWidth");
      }
      // already smaller than maxDefaultWidth
      UiUtils.setFixedSize(result, textSize);
      return result;
    }

    // Widening to the longest token keeps any word from being split. The height measured at this
    // width is the smallest reachable, and fitWidth searches for the narrowest width that keeps
    // it; for example, maxWidth 200 with a widest word of 230 searches up to 230.
    final int maxDefaultWidth = Math.max(maxWidth, maxTokenWidth(text, font));
    result.setLineWrap(true);
    result.setWrapStyleWord(true);
    result.setSize(new Dimension(maxDefaultWidth, Integer.MAX_VALUE));
    result.setMinimumSize(new Dimension(1, 1));
    // found the minimum height
    final int minHeight = result.getPreferredSize().height;
    if (log.isDebugEnabled()) {
      log.debug(" minHeight=" + minHeight);
    }
    fitWidth(text, 10, maxDefaultWidth, minHeight, result, true);
    return result;
  }

  public static void fitWidth(String text, int minWidth, int maxWidth, int minHeight, JTextArea result, boolean checkMinHeight) {
    Preconditions.checkArgument(minWidth < maxWidth);
    final Logger2 log = LoggerFactory2.getLogger("q.textLabel.autoWrapping");
    int leftBoundWidth = minWidth;
    int rightBoundWidth = maxWidth;
    while (rightBoundWidth - leftBoundWidth > 1) {
      // A width whose height exceeds minHeight becomes the left bound, and any other width becomes
      // the right bound. The midpoint rounds up, stays strictly between the bounds and shrinks the
      // gap to one; bounds 10 and 200 probe 105 first.
      final int currentWidth = (leftBoundWidth + 1 + rightBoundWidth) / 2;
      result.setSize(new Dimension(currentWidth, Integer.MAX_VALUE));
      final Dimension preferredSize = result.getPreferredSize();
      if (log.isDebugEnabled()) {
        log.debug(" preferredSize for width=" + currentWidth + ": " + preferredSize.width + "x" + preferredSize.height);
      }
      // A height below the minimum is treated as a measuring error: the text is logged and the
      // search stops with its current bounds.
      if (checkMinHeight && preferredSize.height < minHeight) {
        log.error("error detecting size for following text (maxDefaultWidth = " + maxWidth + ")");
        log.error(ParamDecoder.decode(text));
        break;
      }
      if (preferredSize.height > minHeight) {
        leftBoundWidth = currentWidth;
      } else {
        rightBoundWidth = currentWidth;
      }
    }
    // After a full search this equals rightBound, the narrowest measured width whose height stayed
    // at minHeight; the height is always fixed at minHeight.
    final int realWidth = leftBoundWidth + 1;

    if (log.isDebugEnabled()) {
      log.debug(" preferredSize for '" + text + "': " + realWidth + "x" + minHeight);
    }
    UiUtils.setFixedSize(result, new Dimension(realWidth, minHeight));
  }

  public static JComponent createLabel(String message, Font font) {
    final JLabel result = new JLabel(message);
    result.setFont(font);
    return result;
  }

  public static int maxTokenWidth(String text, Font font) {
    final JLabel label = new JLabel();
    label.setFont(font);
    label.setBorder(null);
    int result = 0;
    // Splits only on spaces and newlines and measures each token in a borderless JLabel with the
    // font; text with no tokens gives 0.
    for (StringTokenizer tokenizer = new StringTokenizer(text, " \n", false); tokenizer.hasMoreTokens();) {
      label.setText(tokenizer.nextToken());
      result = Math.max(result, label.getPreferredSize().width);
    }
    return result;
  }

  private WrappingTextLabel(String message, int maxWidth, Font font) {
    setEditable(false);
    setFocusable(false);
    setMargin(new Insets(0, 0, 0, 0));
    setFont(font);
    setOpaque(false);
    setBorder(UiUtils.EMPTY_BORDER);
    setBackground(new Color(0, 0, 0, 0));
    if (message != null) {
      if (maxWidth > 0) {
        // The wrapper gets 80, 100 and 120 percent of maxWidth, truncated, so 300 gives 240, 300
        // and 360. A null message leaves the text empty, and a non-positive width skips wrapping.
        final TextWrapper textWrapper = new TextWrapper((int) (0.8 * maxWidth), maxWidth, (int) (1.2 * maxWidth));
        message = textWrapper.wrap(message);
      }
      setText(message);
    }
  }

}
