/*
 * Each colour field stays null until it is set or read, and its getter then substitutes a default,
 * so a null field means "follow the default". Saving and loading chain to ColorSettings2 first,
 * then handle the eight colours of this class under fixed keys. The added-line colour lives in
 * textColor and is saved under the key "added". getTextColor and getAddedColor give the same
 * value.
 */
package talvatra;

import java.awt.Color;

/**
 * The colours the compare views mark changes with: added, removed and changed lines, each also as
 * it shows where the change equals the base, and the backgrounds of modified, added and removed
 * blocks, besides the editor colours of {@link ColorSettings2}. A colour not set gives its default.
 */
public class ColorSettings extends ColorSettings2 implements Persistable, DiffColors {
  /**
   * These three shared constants are the defaults of the added, removed and changed line colours.
   * The equal-base and background defaults are built as a new Color on each getter call.
   */
  public static final Color ADDED_COLOR = new Color(0xCC, 0xFF, 0xCC);
  public static final Color REMOVED_COLOR = new Color(0xFF, 0xCC, 0xCC);
  public static final Color MODIFIED_COLOR = new Color(0xCC, 0xDD, 0xFF);

  /**
   * Backs both getTextColor and getAddedColor, so setting it changes the colour both of them
   * report.
   */
  private Color textColor;
  private Color addedEqualBase;
  private Color removedColor;
  private Color removedEqualBase;
  private Color changedColor;
  private Color modifiedBackground;
  private Color addedBackground;
  private Color removedBackground;

  /**
   * The colour of added lines.
   */
  public Color getTextColor() {
    // A null setter argument clears the choice: the getter then returns ADDED_COLOR again.
    return textColor != null ? textColor : ADDED_COLOR;
  }

  public void setTextColor(Color color) {
    textColor = color;
  }

  /**
   * Kept for DiffColors-style callers; it has no field of its own.
   */
  public Color getAddedColor() {
    return getTextColor();
  }

  public Color getAddedEqualBase() {
    // The fallback is a new instance each time, so compare the result with equals rather than ==.
    return addedEqualBase != null ? addedEqualBase : new Color(0xE6, 0xFF, 0xE6);
  }

  public void setAddedEqualBase(Color color) {
    addedEqualBase = color;
  }

  public Color getRemovedColor() {
    return removedColor != null ? removedColor : REMOVED_COLOR;
  }

  public void setRemovedColor(Color color) {
    removedColor = color;
  }

  public Color getRemovedEqualBase() {
    return removedEqualBase != null ? removedEqualBase : new Color(0xFF, 0xE6, 0xE6);
  }

  public void setRemovedEqualBase(Color color) {
    removedEqualBase = color;
  }

  public Color getChangedColor() {
    return changedColor != null ? changedColor : MODIFIED_COLOR;
  }

  public void setChangedColor(Color color) {
    changedColor = color;
  }

  public Color getModifiedBackground() {
    return modifiedBackground != null ? modifiedBackground : new Color(0xE6, 0xEE, 0xFF);
  }

  public void setModifiedBackground(Color color) {
    modifiedBackground = color;
  }

  public Color getAddedBackground() {
    return addedBackground != null ? addedBackground : new Color(0xF0, 0xFF, 0xF0);
  }

  public void setAddedBackground(Color color) {
    addedBackground = color;
  }

  public Color getRemovedBackground() {
    return removedBackground != null ? removedBackground : new Color(0xFF, 0xF0, 0xF0);
  }

  public void setRemovedBackground(Color color) {
    removedBackground = color;
  }

  /**
   * Only colours that were set are written; the others keep following the defaults.
   */
  public void writeTo(StateWriter writer) {
    // The superclass writes its editor colours first, and this order matches readFrom below. Unset
    // fields pass null to writeColor.
    super.writeTo(writer);
    StateHelper.writeColor(writer, "added", textColor);
    StateHelper.writeColor(writer, "addedEqualBase", addedEqualBase);
    StateHelper.writeColor(writer, "removed", removedColor);
    StateHelper.writeColor(writer, "removedEqualBase", removedEqualBase);
    StateHelper.writeColor(writer, "changed", changedColor);
    StateHelper.writeColor(writer, "modifiedBackground", modifiedBackground);
    StateHelper.writeColor(writer, "addedBackground", addedBackground);
    StateHelper.writeColor(writer, "removedBackground", removedBackground);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    super.readFrom(reader);
    // Each read passes the field's current value as its fallback, so a key absent from the stored
    // state leaves that colour as it was. The keys must stay identical to those in writeTo, or
    // saved colours are lost on the next load.
    textColor = StateHelper.readColor(reader, "added", textColor);
    addedEqualBase = StateHelper.readColor(reader, "addedEqualBase", addedEqualBase);
    removedColor = StateHelper.readColor(reader, "removed", removedColor);
    removedEqualBase = StateHelper.readColor(reader, "removedEqualBase", removedEqualBase);
    changedColor = StateHelper.readColor(reader, "changed", changedColor);
    modifiedBackground = StateHelper.readColor(reader, "modifiedBackground", modifiedBackground);
    addedBackground = StateHelper.readColor(reader, "addedBackground", addedBackground);
    removedBackground = StateHelper.readColor(reader, "removedBackground", removedBackground);
  }
}
