package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Immutable list of ConflictEntry items. Its status flags are computed once, at construction.
 */
public final class ItemList
{
  public static final ItemList EMPTY = new ItemList(Collections.emptyList());

  public static ItemList of(List items)
  {
    // Empty input gives the shared EMPTY instance.
    if (items.isEmpty())
      return EMPTY;
    return new ItemList(items);
  }

  private final Set states;
  private final boolean allVisible;
  private final boolean allAdded;
  private final boolean allMissing;
  private final boolean allCached;
  private final boolean allHaveUrl;
  private final boolean allConflicted;
  private final List items;
  private final NodeInfo commonRepo;

  private ItemList(List items)
  {
    // Copied, so later changes to the caller's list do not show here.
    this.items = Collections.unmodifiableList(new ArrayList(items));
    // Items with a null working status add no state, so the state checks below ignore them.
    this.states = collectStates(items);
    this.allVisible = NodeStatus3.visibleStates.containsAll(states);
    this.allHaveUrl = allHaveUrl(items);
    // allAdded also needs URL info on every item.
    this.allAdded = NodeStatus3.addedStates.containsAll(states) && allHaveUrl;
    this.allMissing = NodeStatus3.missingStates.containsAll(states);
    this.allCached = allCached(items);
    this.allConflicted = allConflicted(items);
    this.commonRepo = TreeUtil.commonAncestorOf(items);
  }

  public List getItems()
  {
    return items;
  }

  public boolean isSingle()
  {
    return items.size() == 1;
  }

  public ConflictEntry getSingleItem()
  {
    return items.size() == 1 ? (ConflictEntry)items.get(0) : null;
  }

  public int getCount()
  {
    return items.size();
  }

  // The names the actions read the selected file entries by.
  public List getEntries()
  {
    return getItems();
  }

  public int size()
  {
    return getCount();
  }

  public boolean hasItems()
  {
    return !items.isEmpty();
  }

  /** The only selected entry, or null when none or several are selected. */
  public ConflictEntry getConflictEntry()
  {
    return getSingleItem();
  }

  /** The first selected entry, or null when nothing is selected. */
  public ConflictEntry getFirstEntry()
  {
    return items.isEmpty() ? null : (ConflictEntry)items.get(0);
  }

  /**
   * A containsAll check on an empty state set is true, so these getters also require at least one
   * item. A list whose items all have a null status still passes.
   */
  public boolean allVisible()
  {
    return items.size() > 0 && allVisible;
  }

  public boolean allAdded()
  {
    return items.size() > 0 && allAdded;
  }

  public boolean allMissing()
  {
    return items.size() > 0 && allMissing;
  }

  public boolean allAddedOrMissing()
  {
    return items.size() > 0 && (allAdded || allMissing);
  }

  /**
   * allCached and allConflicted are false for an empty list, while allHaveUrl is true for one.
   */
  public boolean allCached()
  {
    return allCached;
  }

  public boolean allHaveUrl()
  {
    return allHaveUrl;
  }

  public boolean allConflicted()
  {
    return allConflicted;
  }

  public NodeInfo getCommonRepo()
  {
    return commonRepo;
  }

  public boolean hasCommonRepository()
  {
    return commonRepo != null;
  }

  public boolean coversOnly(NodeStatus3 status)
  {
    return items.size() > 0 && Collections.singleton(status).containsAll(states);
  }

  public boolean coversAll(Set statuses)
  {
    return items.size() > 0 && statuses.containsAll(states);
  }

  /**
   * True when some item has one of the statuses (coversAll asks for all of them).
   */
  public boolean hasAny(Set statuses)
  {
    return !Collections.disjoint(states, statuses);
  }

  public boolean isEmpty()
  {
    return items.isEmpty();
  }

  /** The single item is a directory (an entry's isFile() answers false for one, see hasFiles). */
  public boolean isDirectory()
  {
    return isSingle() && !getSingleItem().isFile();
  }

  /**
   * There are items and all of them are file entries: an entry's isFile() answers true for a
   * file entry (ConflictEntry), false for a directory node, as ChangelistUpdater reads it.
   */
  public boolean hasFiles()
  {
    for (Iterator i = items.iterator(); i.hasNext();)
    {
      if (!((ConflictEntry)i.next()).isFile())
        return false;
    }
    return hasItems();
  }

  /** Every item is present on disk. */
  public boolean allExist()
  {
    for (Iterator i = items.iterator(); i.hasNext();)
    {
      if (!((ConflictEntry)i.next()).getLocation().getFile().exists())
        return false;
    }
    return true;
  }

  // The other names the actions ask by; each leads to the check it names.
  public boolean hasFlag(Set statuses)
  {
    return coversAll(statuses);
  }

  public boolean hasAnyKind(Set statuses)
  {
    return hasAny(statuses);
  }

  public boolean hasKind(Set statuses)
  {
    return hasAny(statuses);
  }

  public boolean has(Set statuses)
  {
    return coversAll(statuses);
  }

  public boolean contains(Set statuses)
  {
    return coversAll(statuses);
  }

  public boolean matches(Set statuses)
  {
    return coversAll(statuses);
  }

  public boolean supports(Set statuses)
  {
    return coversAll(statuses);
  }

  public boolean hasStates(Set statuses)
  {
    return coversAll(statuses);
  }

  public boolean hasStatusIn(Set statuses)
  {
    return coversAll(statuses);
  }

  public boolean isVersioned()
  {
    return allVisible();
  }

  public boolean isAllVersioned()
  {
    return allVisible();
  }

  public boolean isSingleItem()
  {
    return isSingle();
  }

  public boolean hasSingleItem()
  {
    return isSingle();
  }

  public boolean hasSingleEntry()
  {
    return isSingle();
  }

  /**
   * Every item is versioned, so Copy and Move take the selection as it is, one entry or several (a
   * pair where one entry replaces the other is checked apart).
   */
  public boolean isMultiple()
  {
    return allVisible();
  }

  public boolean hasEntries()
  {
    return hasItems();
  }

  public int getSize()
  {
    return getCount();
  }

  /**
   * One item, in a known repository: the actions that ask by these names run on the single entry
   * (getEntry, getConflictEntry).
   */
  public boolean isSingleRepo()
  {
    return isSingle() && hasCommonRepository();
  }

  public boolean hasSingleRepo()
  {
    return isSingleRepo();
  }

  public boolean hasSingleRepository()
  {
    return isSingleRepo();
  }

  public boolean isCommon()
  {
    return isSingleRepo();
  }

  public NodeInfo getCommonRepository()
  {
    return getCommonRepo();
  }

  public NodeInfo getCommonRoot()
  {
    return getCommonRepo();
  }

  public ConflictEntry getEntry()
  {
    return getSingleItem();
  }

  public ConflictEntry getSingleEntry()
  {
    return getSingleItem();
  }

  public ConflictEntry getFirstConflict()
  {
    return getSingleItem();
  }

  public ConflictEntry first()
  {
    return getFirstEntry();
  }

  public ConflictEntry getFirst()
  {
    return getFirstEntry();
  }

  public ConflictEntry getFirstItem()
  {
    return getFirstEntry();
  }

  public List getNodes()
  {
    return getItems();
  }

  /** The entries, under the name Revert reads them by (it collects their paths itself). */
  public List getPaths()
  {
    return getItems();
  }

  private static boolean allHaveUrl(List items)
  {
    for (Iterator i = items.iterator(); i.hasNext();)
    {
      ConflictEntry item = (ConflictEntry)i.next();
      if (item.getUrlInfo() == null)
        return false;
    }
    return true;
  }

  private static Set collectStates(List items)
  {
    Set states = new HashSet();
    for (Iterator i = items.iterator(); i.hasNext();)
    {
      ConflictEntry item = (ConflictEntry)i.next();
      NodeStatus3 state = item.getWorkingStatus();
      if (state == null)
        continue;
      states.add(state);
    }
    return states;
  }

  private static boolean allCached(List items)
  {
    if (items.isEmpty())
      return false;

    for (Iterator i = items.iterator(); i.hasNext();)
    {
      ConflictEntry item = (ConflictEntry)i.next();
      Boolean cached = item.getCachedFlag();
      if (cached == null || !cached.booleanValue())
        return false;
    }
    return true;
  }

  private static boolean allConflicted(List items)
  {
    if (items.isEmpty())
      return false;

    for (Iterator i = items.iterator(); i.hasNext();)
    {
      ConflictEntry item = (ConflictEntry)i.next();
      // An item counts as conflicted through either its working status or a tree conflict; if it
      // has neither, the result is false.
      if (item.getWorkingStatus() != NodeStatus3.conflict && !item.hasTreeConflict())
        return false;
    }
    return true;
  }
}
