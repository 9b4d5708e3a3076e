/*
 * Holds tag/branch layouts, one per repository root, plus a lazily built default layout, and
 * stores them as XML in a temp-resolved file. load reads that file through createSerializer and
 * falls back to an empty store on any read error. readFrom drops entries without a root, and
 * sortLayouts removes duplicate roots and orders the rest. findOrCreateLayout tries a stored
 * layout first, then one deduced from the default for an ancestor, then a copy of the default.
 * Most public methods synchronize on the instance, and adding or removing a layout notifies the
 * listeners.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

public final class LayoutStore implements Persistable {
  /**
   * Shared monitor for outside callers; the store's own methods lock the instance, not this
   * object.
   */
  public static final Object LOCK = new Object();
  private static final File LAYOUTS_FILE = TempFiles.resolve("tag-branch-layouts.xml");

  private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.tag");

  /**
   * Its validity drives isEnabled; while it is invalid, getLayouts is empty and findLayout and
   * findOrCreateLayout return null.
   */
  private final Validatable settings;
  /**
   * Holds at most one layout per root after sortLayouts. Its order decides which matching root
   * findLayout returns.
   */
  private final List<TagBranchLayout> layouts = new ArrayList<TagBranchLayout>();
  private final ListenerList listeners = new ListenerList();

  /**
   * Null until first requested or read from the file.
   */
  private TagBranchLayout defaultLayout;

  /**
   * A missing file and any keyword, element or I/O error all produce an empty store; errors are
   * reported into errors through ErrorHandler.
   */
  public static LayoutStore load(final Set errors, final Validatable settings) {
    if (FileUtil.exists(LAYOUTS_FILE, true)) {
      try {

        return (LayoutStore) XmlPersistence.read(
            XmlPersistence.openFile(LAYOUTS_FILE),
            createSerializer(settings),
            XmlOptions.create());
      } catch (final KeywordFormatException e) {
        ErrorHandler.handleFileError(e, LAYOUTS_FILE, LOG, errors);
      } catch (final XmlElementException e) {
        ErrorHandler.handleFileError(e, LAYOUTS_FILE, LOG, errors);
      } catch (final IOException e) {
        ErrorHandler.handleFileError(e, LAYOUTS_FILE, LOG, errors);
      }
    }
    return new LayoutStore(settings);
  }

  LayoutStore(final Validatable settings) {
    this.settings = settings;
  }

  public boolean isEnabled() {
    return settings.isValid();
  }

  public synchronized List getLayouts() {
    if (!settings.isValid()) {
      return Collections.emptyList();
    }
    return Collections.unmodifiableList(layouts);
  }

  public synchronized TagBranchLayout getDefaultLayout() {
    if (defaultLayout == null) {
      // Only the trunk and pattern values of this layout are used: setDefaultLayout and the
      // candidate walks copy just those, and the fallback copy gets a new root.
      try {
        defaultLayout =
            TagBranchLayout.createDefaultLayout(
                RepositoryLocation.parse("svn://localhost/project/trunk"));
      } catch (final SVNException e) {
        // this is a dummy url
        throw new UnexpectedStateException(e);
      }
    }

    return defaultLayout;
  }

  /**
   * Copies the values into the existing default instead of replacing it, so anyone already holding
   * the default sees the new values.
   */
  public synchronized void setDefaultLayout(final TagBranchLayout value) {
    final TagBranchLayout layout = getDefaultLayout();
    layout.setBranchPatterns(value.getBranchPatterns());
    layout.setTagPatterns(value.getTagPatterns());
    layout.setTrunkPath(value.getTrunkPath());
  }

  public synchronized void addLayout(final TagBranchLayout layout) {
    Preconditions.checkNotNull(layout);
    // Duplicate roots are collapsed afterwards by sortLayouts, which keeps the layout added last.
    Preconditions.checkState(layouts.add(layout));
    sortLayouts();
    listeners.fire(layout);
  }

  public synchronized void removeLayout(final TagBranchLayout layout) {
    Preconditions.checkNotNull(layout);
    // checkState fails when the layout was not stored; no re-sorting is needed after a removal.
    Preconditions.checkState(layouts.remove(layout));
    listeners.fire(layout);
  }

  /**
   * Returns the first layout, in list order, whose root is an ancestor of url. With withLayout
   * set, a matching layout without structure yields null; the search does not go on to later
   * layouts.
   */
  public synchronized TagBranchLayout findLayout(
      final RepositoryLocation url, final boolean withLayout) {
    if (!settings.isValid()) {
      return null;
    }
    // Checked only after the validity test, so a null url simply returns null while settings are
    // invalid.
    Preconditions.checkNotNull(url);

    for (final TagBranchLayout layout : layouts) {
      if (layout.getRoot().isAncestorOf(url)) {
        return withLayout ? (layout.hasLayout() ? layout : null) : layout;
      }
    }

    return null;
  }

  /**
   * Unsynchronized alias; the locking happens inside findLayout.
   */
  public TagBranchLayout getLayout(final RepositoryLocation url, final boolean withLayout) {
    return findLayout(url, withLayout);
  }

  /**
   * For url and each parent up to ancestor (all parents when ancestor is null), builds a candidate
   * layout with the default's trunk and patterns. It returns the first candidate whose resolver
   * knows url. Stored layouts and the settings check play no part here. It returns null when the
   * default has no structure.
   */
  public synchronized TagBranchLayout findBranchLayout(
      final RepositoryLocation url, final RepositoryLocation ancestor) {
    final TagBranchLayout layout = getDefaultLayout();
    if (!layout.hasLayout()) {
      return null;
    }

    final List<TagBranchLayout> checks = new ArrayList<TagBranchLayout>();

    RepositoryLocation root = url;
    while (root != null) {
      // The upward walk stops at the first location that lies outside ancestor.
      if (ancestor != null && !ancestor.isAncestorOf(root)) {
        break;
      }

      // one candidate layout per ancestor root, configured like the default layout
      final TagBranchLayout subLayout = TagBranchLayout.createDefaultLayout(root);
      subLayout.setTrunkPath(layout.getTrunkPath());
      subLayout.setBranchPatterns(layout.getBranchPatterns());
      subLayout.setTagPatterns(layout.getTagPatterns());
      checks.add(subLayout);

      root = root.getParent();
    }
    // Reversed so the candidate with the shortest root is tested first. For example, url
    // /p/branches/x is tried against / before /p and then /p/branches.
    Collections.reverse(checks);

    for (final TagBranchLayout subLayout : checks) {
      if (subLayout.getResolver().isKnownLocation(url)) {
        return subLayout;
      }
    }

    return null;
  }

  /**
   * Looks for an existing layout for the provided url. If no layout can be found, a layout
   * is deduced from the default layout for an ancestor of the url, or else a copy of the
   * default layout is returned (but not stored).
   * <p/>
   * Only ancestors beneath the ancestor param are tried. If the ancestor is
   * null then all parents up to the root are tried.
   */
  public synchronized TagBranchLayout findOrCreateLayout(
      final RepositoryLocation url, final boolean withLayout, final RepositoryLocation ancestor) {
    if (!settings.isValid()) {
      return null;
    }

    // A stored match wins outright, even one found with withLayout false and no structure.
    TagBranchLayout layout = findLayout(url, withLayout);
    if (layout != null) {
      return layout;
    }

    TagBranchLayout deducedLayout = null;

    // we found no layout - so try to find an ancestor for which the default layout
    // knows the url
    layout = getDefaultLayout();
    // Deduction runs only when the default has structure, using the same candidate walk as
    // findBranchLayout, bounded by ancestor.
    if (layout.hasLayout()) {

      // create a candidate layout for each ancestor of the url
      final List<TagBranchLayout> possibleAncestors = new ArrayList<TagBranchLayout>();

      RepositoryLocation root = url;
      while (root != null) {
        if (ancestor != null && !ancestor.isAncestorOf(root)) {
          break;
        }

        // one candidate layout per ancestor root, configured like the default layout
        final TagBranchLayout subLayout = TagBranchLayout.createDefaultLayout(root);
        subLayout.setTrunkPath(layout.getTrunkPath());
        subLayout.setBranchPatterns(layout.getBranchPatterns());
        subLayout.setTagPatterns(layout.getTagPatterns());
        possibleAncestors.add(subLayout);

        root = root.getParent();
      }
      Collections.reverse(possibleAncestors);
      for (final TagBranchLayout subLayout : possibleAncestors) {
        if (subLayout.getResolver().isKnownLocation(url)) {
          deducedLayout = subLayout;
          break;
        }
      }
    }

    layout = deducedLayout;
    if (layout != null) {
      return layout;
    }

    // Copied so that setting the root does not change the shared default.
    layout = TagBranchLayout.copyLayout(getDefaultLayout());
    layout.setRoot(url);

    // Without withLayout the copy becomes a root-only layout with no trunk, branches or tags.
    if (!withLayout) {
      layout.setTrunkPath((RepositoryPath) null);
      layout.setBranchPatterns(Collections.<RepositoryPath>emptyList());
      layout.setTagPatterns(Collections.<RepositoryPath>emptyList());
    }

    return layout;
  }

  /**
   * Drops layouts whose root matches no profile in profileStore, then writes the remaining layouts
   * and the default to the file.
   */
  public synchronized void pruneAndSave(final RepositoryProfiles profileStore) throws IOException {
    // Iterating over a copy lets the loop remove from layouts safely.
    final List<TagBranchLayout> iterating = new ArrayList<TagBranchLayout>(layouts);
    for (final TagBranchLayout layout : iterating) {
      final RepositoryProfile profile = profileStore.findProfileByUrl(layout.getRoot());
      if (profile == null) {
        layouts.remove(layout);
      }
    }

    // A serializer formatting error is treated as a programming error, while an IOException
    // reaches the caller.
    try {
      XmlPersistence.write(
          XmlPersistence.wrap(
              this,
              "TalvaTra Tag-Branch-Layouts",
              createSerializer(settings)),
          LAYOUTS_FILE,
          "UTF-8");
    } catch (final KeywordFormatException e) {
      Preconditions.fail(e);
    }
  }

  public synchronized void addListener(final ValueListener listener) {
    listeners.addListener(listener);
  }

  public synchronized void removeListener(final ValueListener listener) {
    listeners.removeListener(listener);
  }

  private void sortLayouts() {
    // drop duplicates: only the last layout for a given root is kept
    final Map<RepositoryLocation, TagBranchLayout> roots =
        new HashMap<RepositoryLocation, TagBranchLayout>();
    for (final TagBranchLayout layout : layouts) {
      roots.put(layout.getRoot(), layout);
    }
    layouts.clear();
    layouts.addAll(roots.values());

    // Sorting by EntryComparator2 and then reversing gives descending order, which is the order
    // findLayout tests roots in.
    Collections.sort(this.layouts, new EntryComparator2(this));
    Collections.reverse(this.layouts);
  }

  /**
   * Maps the element names "Layouts" and "Layout" to the two classes; the store's factory is given
   * settings.
   */
  private static TypeCodec createSerializer(final Validatable settings) {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass(
        "Layouts",
        LayoutStore.class,
        new ModelFactory(settings));
    registry.registerWithClass(
        "Layout",
        TagBranchLayout.class,
        new SourceModelProvider());
    return registry;
  }

  /**
   * Writes the default as it is, which is null if it was never requested.
   */
  public void writeTo(final StateWriter writer) {
    writer.writeList("layouts", layouts);
    writer.writeObject("default", defaultLayout);
  }

  public void readFrom(final StateReader reader) {
    reader.readList("layouts", layouts);
    // Entries without a root are removed before sorting, because sortLayouts keys by root and
    // findLayout calls getRoot on every entry.
    final List<TagBranchLayout> tmp = new ArrayList<TagBranchLayout>(layouts);
    for (final TagBranchLayout item : tmp) {
      if (item.getRoot() == null) {
        layouts.remove(item);
      }
    }
    sortLayouts();
    defaultLayout =
        (TagBranchLayout) reader.readObject("default", defaultLayout);
  }
}
