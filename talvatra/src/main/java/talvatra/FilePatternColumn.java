/*
 * Table column whose cell text is the FileComparator's file pattern.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class FilePatternColumn extends ComparingRenderer {
  FilePatternColumn(FileComparatorTablePanel owner, @NotNull String text) {
    super(text);
  }

  @Nullable
  protected String getPattern(@NotNull final FileComparator comparator) {
    return comparator.getFilePattern();
  }

  @Override
  @NotNull
  protected String toText(@NotNull final Object value) {
    // Values are cast, so this column may only hold FileComparator objects.
    return getPattern((FileComparator) value);
  }


}
