/*
 * Table column that labels each FileComparator by kind and sorts rows by that kind. A cell reads
 * "Comparator: " or "Viewer: " followed by the tool's executable name and folder, or else the
 * built-in label. Sorting ranks comparators before viewers before built-ins, and ties between two
 * external tools are broken by their command strings.
 */
package talvatra;

import org.jetbrains.annotations.NotNull;

class ComparatorKindColumn extends BlankIconColumn<FileComparator> {
  ComparatorKindColumn(FileComparatorTablePanel owner, @NotNull String text) {
    super(text);
  }

  @Override
  public void renderCell(@NotNull final FileComparator comparator, @NotNull final StyledTextBuilder cellRenderer) {
    if (comparator.isExternalComparator()) {
      cellRenderer.append("Comparator: ");
      renderFileName(comparator, cellRenderer);
    } else if (comparator.isExternalViewer()) {
      cellRenderer.append("Viewer: ");
      renderFileName(comparator, cellRenderer);
    } else {
      cellRenderer.append(FileComparatorMessages.getBuiltInComparatorLabel());
    }
  }

  public int compareComparators(@NotNull final FileComparator comparator1,
                                @NotNull final FileComparator comparator2,
                                final boolean ascending) {
    // compareKinds gives the kind-first order, and CompareUtils.applyOrder applies the ascending
    // flag to it.
    return CompareUtils.applyOrder(compareKinds(comparator1, comparator2), ascending);
  }

  private int compareKinds(@NotNull final FileComparator comparator1,
                           @NotNull final FileComparator comparator2) {
    final int rankOrder = CompareUtils.compareInts(getKindRank(comparator1), getKindRank(comparator2));
    // Equal ranks mean both sides are the same kind, so checking comparator1 alone is enough; two
    // built-ins compare equal without looking at any command.
    if (rankOrder == 0 && !comparator1.isBuiltInCompare()) {
      return CompareUtils.compareNullSafe(comparator1.getExternalCompare().getCommand(),
        comparator2.getExternalCompare().getCommand());
    }
    return rankOrder;
  }

  /**
   * The rank decides sort position: external comparator 0, external viewer 1, anything else
   * (built-in) 2.
   */
  private int getKindRank(@NotNull final FileComparator comparator) {
    if (comparator.isExternalComparator()) {
      return 0;
    } else if (comparator.isExternalViewer()) {
      return 1;
    } else {
      return 2;
    }
  }

  private void renderFileName(@NotNull final FileComparator comparator,
                              @NotNull final StyledTextBuilder cellRenderer) {
    final String command = comparator.getExternalCompare().getCommand();

    final int separatorPos = Math.max(
      command.lastIndexOf('/'),
      command.lastIndexOf('\\'));

    // Splits at whichever of the last '/' or last backslash comes later, e.g. "/usr/bin/diff"
    // renders "diff", a space, the kind label, then "(/usr/bin)". A separator only at index 0, or
    // no separator at all, shows the command whole.
    if (separatorPos > 0) {
      cellRenderer.append(command.substring(separatorPos + 1));
      cellRenderer.append(" ");
      cellRenderer.append(getKindLabel());
      cellRenderer.append("(");
      cellRenderer.append(command.substring(0, separatorPos));
      cellRenderer.append(")");
    } else {
      cellRenderer.append(command);
    }
  }

}
