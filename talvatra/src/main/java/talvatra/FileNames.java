package talvatra;

/**
 * The order of file names in the file trees: ignoring case first, so "a" and "B" sort as a reader
 * expects, then by case so that no two different names compare equal.
 */
public final class FileNames {
  private FileNames() {
  }

  public static int compare(String name1, String name2) {
    final int result = String.CASE_INSENSITIVE_ORDER.compare(name1, name2);
    return result != 0 ? result : name1.compareTo(name2);
  }
}
