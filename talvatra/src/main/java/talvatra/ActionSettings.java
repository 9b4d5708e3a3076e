package talvatra;

/**
 * Editing behaviour of the text editors: smart Home, caret movement limited to the line, smart
 * Enter, and the key bindings.
 */
public interface ActionSettings {
  boolean isSmartHome();

  /**
   * Left and right stop at the start and end of the caret's line.
   */
  boolean isCursorLeftRightLimitToLine();

  boolean isSmartEnterAutoIndent();

  boolean isSmartEnterDeleteWhitespace();

  boolean isSmartEnterIgnoreEmptyLines();

  KeyBindings getKeyBindings();
}
