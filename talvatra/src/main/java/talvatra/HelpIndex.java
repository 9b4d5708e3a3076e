package talvatra;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * The help index: every table-of-contents entry that has a target, sorted by title, and the
 * resolver that turns a target into the page URL.
 */
final class HelpIndex {
  private final List entries = new ArrayList();
  private UrlResolver urlResolver;

  /**
   * @param owner where the help window shows its dialogs; the index itself shows none
   */
  HelpIndex(DialogDisplayerHolder owner) {
  }

  /**
   * Collects the entries of the loader's contents; a null loader leaves the index empty.
   */
  public void load(TocLoader tocLoader) {
    entries.clear();
    if (tocLoader != null) {
      collect(tocLoader.getToc());
    }
    Collections.sort(entries, new Comparator() {
      public int compare(Object o1, Object o2) {
        return ((TocEntry) o1).getName().compareToIgnoreCase(((TocEntry) o2).getName());
      }
    });
  }

  private void collect(TocEntry entry) {
    if (entry.getTarget() != null) {
      entries.add(entry);
    }
    for (Iterator it = entry.getChildList().iterator(); it.hasNext();) {
      collect((TocEntry) it.next());
    }
  }

  public void setUrlResolver(UrlResolver urlResolver) {
    this.urlResolver = urlResolver;
  }

  public List getEntries() {
    return entries;
  }

  /**
   * The page of an entry, or null when its target does not resolve.
   */
  public URL resolve(TocEntry entry) {
    try {
      return urlResolver.resolve(entry.getTarget());
    } catch (MalformedURLException e) {
      return null;
    }
  }
}
