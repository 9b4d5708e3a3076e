package talvatra;

/**
 * The horizontal alignment of a table column's text.
 */
public enum TextAlignment {
  LEFT,
  RIGHT
}
