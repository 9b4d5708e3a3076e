/*
 * Declares three yes-or-no checks on a path string: visible, editable and selectable.
 */
package talvatra;

public interface PathFilter {
  boolean isVisible(String path);

  boolean isEditable(String path);

  boolean isSelectable(String path);
}
