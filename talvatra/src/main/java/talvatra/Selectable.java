package talvatra;

/**
 * An on/off option that views ask for; for the compare editor: whether the caret moves on to the
 * next change after a change was taken over.
 */
public interface Selectable {
  boolean isSelected();
}
