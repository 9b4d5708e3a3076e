/*
 * Table column that shows a FileComparator's external tool parameters, and shows nothing for
 * built-in comparators.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class CommandColumn extends ComparingRenderer {
  CommandColumn(FileComparatorTablePanel owner, @NotNull String text) {
    super(text);
  }

  @Nullable
  protected String getCommand(@NotNull final FileComparator comparator) {
    // Both external kinds share one ExternalTool, so either kind yields its parameters; null
    // covers the built-in kind.
    if (comparator.isExternalComparator() || comparator.isExternalViewer()) {
      return comparator.getExternalCompare().getParameters();
    }

    return null;
  }

  @Override
  @Nullable
  protected String toText(@NotNull final Object value) {
    return getCommand((FileComparator) value);
  }
}
