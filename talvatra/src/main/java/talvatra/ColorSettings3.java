/*
 * Adds a conflict background color to the inherited color settings, saving and loading it under
 * the "backgroundConflict" key after the superclass's own state.
 */
package talvatra;

import java.awt.Color;

public final class ColorSettings3 extends ColorSettings implements MergeColorSource {

  private Color conflictBackground;

  /**
   * Falls back to RGB (255, 170, 170) when the value is unset or read as absent.
   */
  public Color getColor() {
    // The default is stored in the field, so once this runs, writeTo saves it instead of the unset
    // value.
    if (this.conflictBackground == null) {
      this.conflictBackground = new Color(255, 0xAA, 0xAA);
    }
    return this.conflictBackground;
  }

  public void setConflictBackground(Color color) {
    this.conflictBackground = color;
  }

  @Override
  public void writeTo(StateWriter writer) {
    super.writeTo(writer);
    StateHelper.writeColor(writer, "backgroundConflict", this.conflictBackground);
  }

  @Override
  public void readFrom(StateReader reader) throws KeywordFormatException {
    super.readFrom(reader);
    this.conflictBackground = StateHelper.readColor(reader, "backgroundConflict", (Color) null);
  }
}
