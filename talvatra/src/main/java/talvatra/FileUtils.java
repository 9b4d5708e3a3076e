package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Path helpers: the display form of repository paths, their segments and ancestors, and common
 * ancestors and relative paths of repository paths and local files.
 */
public final class FileUtils {

  private FileUtils() {
  }

  /**
   * A URL as its decoded text; a path below a root as its segments joined by '/', without a
   * leading '/', so the root shows as "".
   */
  public static String toDisplayString(RepositoryPath path) {
    if (path.getProtocol() != null) {
      return path.toDisplayString();
    }
    final StringBuilder sb = new StringBuilder();
    for (Object segment : getSegments(path)) {
      if (sb.length() > 0) {
        sb.append('/');
      }
      sb.append(segment);
    }
    return sb.toString();
  }

  public static String displayPath(RepositoryPath path) {
    return toDisplayString(path);
  }

  public static String getDisplayPath(RepositoryPath path) {
    return toDisplayString(path);
  }

  public static String toDisplayPath(RepositoryPath path) {
    return toDisplayString(path);
  }

  public static String toDisplay(RepositoryPath path) {
    return toDisplayString(path);
  }

  public static String formatPath(RepositoryPath path) {
    return toDisplayString(path);
  }

  public static String pathToString(RepositoryPath path) {
    return toDisplayString(path);
  }

  public static String displayName(RepositoryPath path) {
    return toDisplayString(path);
  }

  /**
   * The last segment.
   */
  public static String getFileName(RepositoryPath path) {
    return path.getName();
  }

  /**
   * The names from the top down: "a/b/c" gives [a, b, c], the root none.
   */
  public static List getSegments(RepositoryPath path) {
    final List segments = new ArrayList();
    for (RepositoryPath p = path; p != null && !p.isRoot(); p = p.getParent()) {
      segments.add(p.getName());
    }
    Collections.reverse(segments);
    return segments;
  }

  /**
   * The path and its ancestors from the root down, the order CreateDirectoryTask creates them in:
   * "a/b" gives [root, a, a/b].
   */
  public static List getPathAndAncestors(RepositoryPath path) {
    final List result = new ArrayList();
    for (RepositoryPath p = path; p != null; p = p.getParent()) {
      result.add(0, p);
    }
    return result;
  }

  /**
   * The ancestors without the path itself, nearest first.
   */
  public static List getAncestors(RepositoryPath path) {
    final List result = getPathAndAncestors(path);
    result.remove(result.size() - 1);
    Collections.reverse(result);
    return result;
  }

  /**
   * The path and its ancestors from the root down: "a/b" gives [root, a, a/b].
   */
  public static List getPrefixes(RepositoryPath path) {
    return getPathAndAncestors(path);
  }

  /**
   * The deepest path that holds both, or null when they share none.
   */
  public static RepositoryLocation commonAncestor(RepositoryPath a, RepositoryPath b) {
    return RepositoryPath.commonAncestor(a, b);
  }

  public static RepositoryLocation commonPrefix(RepositoryPath a, RepositoryPath b) {
    return commonAncestor(a, b);
  }

  /**
   * The deepest path that holds all the paths of the list.
   */
  public static RepositoryLocation getCommonParent(List paths) {
    return RepositoryPath.commonRoot(paths);
  }

  /**
   * The first file when it is already a common ancestor of both, that is when the second lies
   * below it (or is it), else null; ClientConnection climbs the first until this holds.
   */
  public static File commonAncestor(File a, File b) {
    return relativePath(a, b) != null ? a : null;
  }

  /**
   * The path of file below directory ("" for the directory itself), or null when the file does not
   * lie below it.
   */
  public static RepositoryLocation relativePath(File directory, File file) {
    final String base = directory.getAbsolutePath();
    final String path = file.getAbsolutePath();
    if (path.equals(base)) {
      return RepositoryPath.ROOT;
    }
    final String prefix = base.endsWith(File.separator) ? base : base + File.separator;
    if (!path.startsWith(prefix)) {
      return null;
    }
    return RepositoryPath.of(path.substring(prefix.length()).replace(File.separatorChar, '/'));
  }

  public static RepositoryLocation relativize(File directory, File file) {
    return relativePath(directory, file);
  }
}
