/*
 * Origin column that shows the repository path a candidate's file came from, and sorts null-safely
 * by that text. The path is shown only when it differs from the entry's own path once made
 * relative to root.
 */
package talvatra;

public final class RelativePathComparator extends IconlessRenderer {
  private final RepositoryPath root;

  public RelativePathComparator(RepositoryPath root) {
    super(MergeStrings2.getOriginLabel());
    this.root = root;
  }

  protected String getRelativePath(MergeEntry entry) {
    if (entry == null) {
      return null;
    }

    PathRevision3 fileInfo = entry.getCurrentFileInfo();
    if (fileInfo == null) {
      return null;
    }

    // Matching paths leave the cell empty. Otherwise the full display path of the file is shown,
    // not the relative one.
    RepositoryPath relative = RepositoryPath.relativize(root, fileInfo.getPath());
    if (relative.equals(entry.getPath())) {
      return null;
    }

    return FileUtils.getDisplayPath(fileInfo.getPath());
  }

  public int compareEntries(MergeEntry o1, MergeEntry o2, boolean ascending) {
    // Sorting uses the same text as the cell, so entries with empty cells are ordered by
    // compareNullSafe.
    return CompareUtils.applyOrder(CompareUtils.compareNullSafe(getRelativePath(o1), getRelativePath(o2)), ascending);
  }

  @Override
  protected String getCellText(Object o) {
    return getRelativePath((MergeEntry) o);
  }

  public int compareEntries(Object o1, Object o2, boolean ascending) {
    return compareEntries((MergeEntry) o1, (MergeEntry) o2, ascending);
  }
}
