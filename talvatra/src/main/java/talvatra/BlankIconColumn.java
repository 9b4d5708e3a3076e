package talvatra;

import javax.swing.Icon;

/**
 * A column of styled text without icons: the subclass writes each row's text and orders the rows.
 */
abstract class BlankIconColumn<T> extends IconColumn<T> {
  protected BlankIconColumn(String name) {
    super(ColumnGroup.DEFAULT, name);
  }

  public abstract void renderCell(T value, StyledTextBuilder builder);

  public abstract int compareComparators(T first, T second, boolean ascending);

  protected final Icon getIcon(T value) {
    return null;
  }

  public final void render(T value, StyledTextBuilder builder) {
    renderCell(value, builder);
  }

  public final int compare(Object first, Object second, boolean ascending) {
    return compareComparators((T) first, (T) second, ascending);
  }

  protected String getKindLabel() {
    return getSeparator();
  }
}
