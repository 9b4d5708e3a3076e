/*
 * Accumulates plain text and style ranges for a StyledLabel. Changing the color or effect closes
 * the current segment under the old styling. flush sets the label text and, if styling changed
 * since the last reset, closes the last segment.
 */
package talvatra;

import com.jidesoft.swing.StyleRange;
import com.jidesoft.swing.StyledLabel;

import java.awt.Color;

public class StyledTextBuilder {
  private static final Color defaultColor = null;

  private final StringBuilder text = new StringBuilder();

  private final StyledLabel label;

  private int segmentStart;

  private int style;

  private Color color;

  private int effect;

  private boolean dirty;

  public StyledTextBuilder(StyledLabel label) {
    this.label = Preconditions.checkNotNull(label);
  }

  public Color getColor() {
    return color;
  }

  public void setColor(Color color) {
    // Colors are compared by reference, so an equal but distinct Color still starts a new segment.
    if (color == this.color) {
      return;
    }

    flushSegment();
    this.color = color;
    dirty = true;
  }

  public void setEffect(int effect) {
    if (effect == this.effect) {
      return;
    }

    flushSegment();
    this.effect = effect;
    dirty = true;
  }

  public void append(String str) {
    if (Strings.isEmpty(str)) {
      return;
    }
    text.append(str);
  }

  public void reset() {
    text.setLength(0);
    label.clearStyleRanges();
    style = 0;
    color = defaultColor;
    effect = 0;
    dirty = false;
  }

  public void flush() {
    label.setText(text.toString());
    if (dirty) {
      flushSegment();
    }
  }

  private void flushSegment() {
    int end = text.length();

    if (segmentStart == end) {
      return;
    }

    // Default-styled segments get no range: after append "ab", setColor(red), append "cd" and
    // flush, one range is added starting at 2 with length 2.
    if (style != 0 || color != defaultColor || effect != 0) {
      label.addStyleRange(new StyleRange(segmentStart, end - segmentStart, style, color, effect));
    }

    segmentStart = end;
  }
}
