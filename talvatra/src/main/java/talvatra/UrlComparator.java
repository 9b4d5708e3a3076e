package talvatra;

import java.util.Comparator;

import org.tmatesoft.svn.core.SVNURL;

/**
 * Orders repository URLs, given as repository paths or SVNKit URLs, by their text.
 */
public final class UrlComparator implements Comparator {
  public static final UrlComparator INSTANCE = new UrlComparator();

  public int compare(Object first, Object second) {
    return textOf(first).compareTo(textOf(second));
  }

  private static String textOf(Object url) {
    return url instanceof RepositoryPath ? ((RepositoryPath) url).getUrlString() : ((SVNURL) url).toString();
  }
}
