/*
 * Line-number scroll pane that gives its vertical scroll bar a ScrollBarBorder and installs
 * PreviewScrollLayout.
 */
package talvatra;

import java.awt.Dimension;

import javax.swing.JScrollBar;

/**
 * Scroll pane whose vertical scroll bar has a custom border.
 */
public final class PreviewScrollPane extends LineNumberScrollPane
{
  public PreviewScrollPane()
  {
    configureScrollBar();
  }

  private void configureScrollBar()
  {
    final JScrollBar scrollBar = getVerticalScrollBar();
    final Dimension preferredSize = scrollBar.getPreferredSize();
    final ScrollBarBorder border = new ScrollBarBorder();

    scrollBar.setBorder(border);

    // The height is zeroed and the width grows by the border's left and right insets. A bar 15
    // pixels wide with 2-pixel insets on each side asks for 19.
    preferredSize.height = 0;
    preferredSize.width +=
      border.getBorderInsets(scrollBar).left +
        border.getBorderInsets(scrollBar).right;

    scrollBar.setPreferredSize(preferredSize);
    setLayout(new PreviewScrollLayout());
  }
}
