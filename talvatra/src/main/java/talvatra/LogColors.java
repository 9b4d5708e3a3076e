/*
 * Holds the color pairs for branches, revisions, dead revisions and foreground text, and persists
 * them. Each getter replaces a missing or incomplete pair with built-in HSB or black and white
 * defaults and keeps the result in its field. Because of this, state written before any getter has
 * run can contain null entries.
 */
package talvatra;

import java.awt.Color;

public class LogColors implements Persistable
{
  /**
   * Fields stay null until read from state or first requested through a getter.
   */
  private ColorPair branchColors;
  private ColorPair revisionColors;

  private ColorPair deadRevisionColors;

  private ColorPair foregroundColor;

  public LogColors()
  {
  }

  public final ColorPair getBranchColors()
  {
    // The defaults share hue 0.6. The selected color is more saturated and darker than the normal
    // one.
    branchColors = ensureColors(branchColors, Color.getHSBColor(0.6f, 0.2f, 0.9f), Color.getHSBColor(0.6f, 0.6f, 0.5f));
    return branchColors;
  }

  public final ColorPair getRevisionColors()
  {
    revisionColors = ensureColors(revisionColors, Color.getHSBColor(0.5f, 0.2f, 0.9f), Color.getHSBColor(0.5f, 0.6f, 0.5f));
    return revisionColors;
  }

  public final ColorPair getDeadRevisionColors()
  {
    deadRevisionColors = ensureColors(deadRevisionColors, Color.getHSBColor(0.5f, 0.05f, 0.9f), Color.getHSBColor(0.5f, 0.15f, 0.5f));
    return deadRevisionColors;
  }

  /**
   * Aliases: branch and copied map to the branch pair, normal and default map to the revision
   * pair, and dead and removed map to the dead-revision pair. Each returns the same shared object,
   * so changing one changes the others.
   */
  public final ColorPair getBranchColor()
  {
    return getBranchColors();
  }

  public final ColorPair getNormalColor()
  {
    return getRevisionColors();
  }

  public final ColorPair getDeadColor()
  {
    return getDeadRevisionColors();
  }

  public final ColorPair getDefaultColor()
  {
    return getRevisionColors();
  }

  public final ColorPair getCopiedColor()
  {
    return getBranchColors();
  }

  public final ColorPair getRemovedColor()
  {
    return getDeadRevisionColors();
  }

  public final ColorPair getForegroundColor()
  {
    foregroundColor = ensureColors(foregroundColor, Color.black, Color.white);
    return foregroundColor;
  }

  /**
   * The defaults must be non-null. A pair is replaced whole, even if only one of its colors is
   * null, so the other stored color is lost.
   */
  protected final ColorPair ensureColors(ColorPair colors, Color normal, Color selected)
  {
    Checks.checkNotNull(normal);
    Checks.checkNotNull(selected);

    if (colors == null || colors.getNormalColor() == null || colors.getSelectedColor() == null)
    {
      colors = new ColorPair(normal, selected);
    }
    return colors;
  }

  /**
   * Writes the raw fields, not the getter results, so a pair never requested or read is written as
   * null.
   */
  public void writeTo(StateWriter writer)
  {
    writer.write("branch", branchColors);
    writer.write("revision", revisionColors);
    writer.write("deadRevision", deadRevisionColors);
    writer.write("foreground", foregroundColor);
  }

  /**
   * Read with a null default, so a missing key leaves the field null until the matching getter
   * fills in the defaults.
   */
  public void readFrom(StateReader reader)
  {
    branchColors = (ColorPair) reader.read("branch", (Persistable) null);
    revisionColors = (ColorPair) reader.read("revision", (Persistable) null);
    deadRevisionColors = (ColorPair) reader.read("deadRevision", (Persistable) null);
    foregroundColor = (ColorPair) reader.read("foreground", (Persistable) null);
  }
}
