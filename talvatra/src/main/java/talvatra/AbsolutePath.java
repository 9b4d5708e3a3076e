/*
 * Holds an absolute path in two forms: the path as spelled, and a case key that is lowercased on
 * Windows and kept as spelled elsewhere. Both are NormalizedPath values ending in '/', and the
 * empty value stands for the level above all file system roots. Factories build instances from a
 * File or a String, and parent, child and common-ancestor operations derive new ones by string
 * work on these values. Ordering and containment use the case key, while getPath, getName,
 * relativePath and toFile use the spelled form.
 */
package talvatra;

import java.io.File;

/**
 * Represents a file or directory path on this operating system.
 * The path is normalized as follows:
 * - the path separator is '/', also on windows
 * - a non-empty path ends with '/'
 */
public final class AbsolutePath {
  /**
   * The spelling as given, with its original letter case.
   */
  private final NormalizedPath path;
  /**
   * Identity of the path: PathSet, PathMap, AbsolutePathComparator and contains all go by it, so
   * on Windows "C:/Dir/" and "c:/dir/" count as one path.
   */
  private final NormalizedPath caseKey;

  public static AbsolutePath of(final NormalizedPath path, final NormalizedPath caseKey) {
    return new AbsolutePath(path, caseKey);
  }

  public static AbsolutePath root() {
    return new AbsolutePath(NormalizedPath.EMPTY, NormalizedPath.EMPTY);
  }

  public static AbsolutePath fromFile(final File file) {
    // A relative file is rejected, not resolved against the working directory.
    final String absolutePath = absolutePathOf(file);
    if (absolutePath == null) {
      throw new UnexpectedStateException("Path is not absolute: '" + file.getPath() + "'.");
    } else {
      return fromString(absolutePath);
    }
  }

  public static AbsolutePath fromString(String path) {
    final String lowerCase = path.toLowerCase();

    final String caseKeyPath;
    // On Windows, and elsewhere when lowercasing changes nothing, the key is the lowercase form;
    // otherwise the spelling is kept. For example, "/Home/x" on Linux keys as "/Home/x/", while
    // "C:\Dir" on Windows keys as "c:/dir/".
    if (!Platform.isWindows() && !new File(lowerCase).equals(new File(path))) {
      caseKeyPath = path;
    } else {
      caseKeyPath = lowerCase;
    }
    return new AbsolutePath(NormalizedPath.of(path), NormalizedPath.of(caseKeyPath));
  }

  public static AbsolutePath child(final AbsolutePath parent, final String name) {
    // An empty name returns the parent instance itself.
    if ("".equals(name)) {
      return parent;
    }
    Preconditions.checkArgument(!name.startsWith("/") || name.startsWith("\\"));
    // The joined path goes back through fromString, so the case key is computed again from the
    // whole spelling rather than taken from the parent.
    return fromString(NormalizedPath.of(parent.path.getValue() + name).getValue());
  }

  public static AbsolutePath commonAncestor(final AbsolutePath first, final AbsolutePath second) {
    NormalizedPath firstPath = first.path;
    NormalizedPath secondPath = second.path;
    // Shortens the longer path until both meet. For "/a/b/c/" and "/a/d/", the first becomes
    // "/a/b/", then the second (equal lengths go to the else branch) becomes "/a/", then the first
    // becomes "/a/".
    while (!firstPath.equals(secondPath)) {
      if (firstPath.getValue().length() > secondPath.getValue().length()) {
        firstPath = parentOf(firstPath);
      } else {
        secondPath = parentOf(secondPath);
      }
    }
    // Spelled paths are compared, not keys; when the two share no root, both shrink to the empty
    // value and the result is root().
    return fromString(firstPath.getValue());
  }

  private AbsolutePath(final NormalizedPath path, final NormalizedPath caseKey) {
    this.path = Preconditions.checkNotNull(path);
    this.caseKey = Preconditions.checkNotNull(caseKey);
  }

  /**
   * Never returns normally, so instances can't be compared with equals or used as hash keys;
   * collections key on getCaseKey() instead.
   */
  @Override
  public boolean equals(final Object obj) {
    Preconditions.checkArgument(obj instanceof AbsolutePath);
    throw new UnexpectedStateException();
  }

  @Override
  public int hashCode() {
    throw new UnexpectedStateException();
  }

  @Override
  public String toString() {
    // Prints the key only when it differs from the path, e.g. "C:/Dir/(c:/dir/)".
    return path + (!path.equals(caseKey) ? "(" + caseKey + ")" : "");
  }

  public String getPath() {
    return path.getValue();
  }

  public String getName() {
    return lastSegment(path);
  }

  /**
   * The file system root the path lies on, "/" or a drive such as "C:/"; the status cache takes
   * statuses in batches per root, since paths on different roots share no ancestor.
   */
  public AbsolutePath getRepository() {
    AbsolutePath root = this;
    // Walks up to the last ancestor whose parent is the empty path: "/a/b/" gives "/", and "C:/x/"
    // gives "C:/".
    while (root.getParent() != null && root.getParent().path != NormalizedPath.EMPTY) {
      root = root.getParent();
    }
    return root;
  }

  /**
   * The path of this root, as {@link #getRepository()} gives it.
   */
  public String getRootUrl() {
    return getPath();
  }

  public String getCaseKeyPath() {
    return caseKey.getValue();
  }

  public String getCaseKeyName() {
    return lastSegment(caseKey);
  }

  public String getPathWithoutSlash() {
    final String value = path.getValue();
    // Precondition: the path is non-empty; for root() the value is "" and substring(0, -1) throws.
    return value.substring(0, value.length() - 1);
  }

  public NormalizedPath getCaseKey() {
    return caseKey;
  }

  public AbsolutePath getParent() {
    // The identity test against EMPTY works because NormalizedPath.of("") always returns that
    // instance.
    if (caseKey == NormalizedPath.EMPTY || path == NormalizedPath.EMPTY) {
      return null;
    } else {
      return new AbsolutePath(parentOf(path), parentOf(caseKey));
    }
  }

  public File toFile() {
    final String withoutSlash = getPathWithoutSlash();
    // A value with no inner '/', such as "C:/" or "/", keeps its slash so the File names the root
    // rather than "C:" or "".
    if (withoutSlash.indexOf("/") < 0) {
      return new File(path.getValue());
    }
    return new File(withoutSlash);
  }

  public boolean contains(final AbsolutePath other, final boolean includeSelf) {
    // The trailing '/' keeps the prefix test on segment boundaries: "/a/" contains "/a/b/" but not
    // "/ab/".
    return caseKey.isPrefixOf(other.caseKey, includeSelf);
  }

  public String relativePath(final AbsolutePath base) {
    final String basePath = base.path.getValue();
    final String fullPath = path.getValue();
    // A case-sensitive prefix test on spelled paths; base "/a/" and path "/a/b/c/" give "b/c", and
    // equal paths give "".
    if (!fullPath.startsWith(basePath)) {
      return null;
    }
    final String rest;
    rest = fullPath.substring(basePath.length());
    if (rest.length() == 0) {
      return "";
    } else {
      return rest.substring(0, rest.length() - 1);
    }
  }

  /**
   * Strips trailing slashes, then keeps the text up to the last '/': "/a/b/" becomes "/a/", and
   * "C:/" or "/" becomes EMPTY.
   */
  private static NormalizedPath parentOf(final NormalizedPath path) {
    if (NormalizedPath.EMPTY == path) {
      return null;
    }
    String trimmed;
    for (trimmed = path.getValue(); trimmed.endsWith("/"); trimmed = trimmed.substring(0, trimmed.length() - 1)) {
      ;
    }
    final int lastSlash = trimmed.lastIndexOf('/', trimmed.length());
    if (lastSlash < 0) {
      return NormalizedPath.EMPTY;
    }
    final String parent = path.getValue().substring(0, lastSlash + 1);
    if (parent.length() == 0) {
      return NormalizedPath.EMPTY;
    } else {
      return NormalizedPath.of(parent);
    }
  }

  /**
   * "/a/b/" gives "b", "C:/" gives "C:", and "/" gives "".
   */
  private static String lastSegment(final NormalizedPath path) {
    String trimmed;
    for (trimmed = path.getValue(); trimmed.endsWith("/"); trimmed = trimmed.substring(0, trimmed.length() - 1)) {
      ;
    }
    final int lastSlash = trimmed.lastIndexOf('/', trimmed.length());
    if (lastSlash < 0) {
      return trimmed;
    } else {
      return trimmed.substring(lastSlash + 1);
    }
  }

  private static String absolutePathOf(final File file) {
    if (file.isAbsolute()) {
      return file.getAbsolutePath();
    }
    // Outside Windows no relative path is accepted, so fromFile throws.
    if (!Platform.isWindows()) {
      return null;
    }
    final String path = file.getPath();
    // a bare drive like "C:" is turned into its root "C:\"
    if (path.endsWith(":") && (new File(path + "\\")).isAbsolute()) {
      return path + "\\";
    } else {
      return null;
    }
  }
}
