/*
 * Holds the two colors used to draw one kind of log element, one when it is not selected and one
 * when it is, and saves them to and restores them from persisted state. The no-argument
 * constructor leaves both colors null, and callers such as LogColors replace a pair whose colors
 * are missing.
 */
package talvatra;

import java.awt.Color;

/**
 * @see LogColors
 */
public class ColorPair implements Persistable
{
  private Color normalColor;
  private Color selectedColor;

  public ColorPair()
  {
  }

  public ColorPair(Color normalColor, Color selectedColor)
  {
    this.normalColor = normalColor;
    this.selectedColor = selectedColor;
  }

  public Color getNormalColor()
  {
    return normalColor;
  }

  public void setNormalColor(Color normalColor)
  {
    this.normalColor = normalColor;
  }

  public Color getSelectedColor()
  {
    return selectedColor;
  }

  public void setSelectedColor(Color selectedColor)
  {
    this.selectedColor = selectedColor;
  }

  /**
   * Same result as getColor: selected true returns selectedColor, false returns normalColor, and
   * either may be null.
   */
  public Color get(boolean selected)
  {
    return getColor(selected);
  }

  public Color getColor(boolean selected)
  {
    return selected ? selectedColor : normalColor;
  }

  public void writeTo(StateWriter writer)
  {
    StateHelper.writeColor(writer, "normal", normalColor);
    StateHelper.writeColor(writer, "selected", selectedColor);
  }

  /**
   * Each read passes the current color as the third argument, so the existing value is what
   * StateHelper is given to fall back on for that key.
   */
  public void readFrom(StateReader reader) throws KeywordFormatException
  {
    normalColor = StateHelper.readColor(reader, "normal", normalColor);
    selectedColor = StateHelper.readColor(reader, "selected", selectedColor);
  }
}
