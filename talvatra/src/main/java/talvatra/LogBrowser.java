/*
 * Lets the user pick a revision, or a range of revisions, for the location currently selected in a
 * revision context, through a modal revision chooser. Each getter runs load, which builds a new
 * chooser for the selection, adds the registered actions, shows it, stores the chosen values and
 * disposes of it again. rangeMode fixes which getters may be called: getTitle only in range mode,
 * getRevision and getRevisionName only outside it. The static factories also build selector panels
 * that wrap a single-revision browser.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class LogBrowser implements RevisionHolder {
  /**
   * Actions added through addListener, each of which is added to every chooser that load builds.
   */
  private final List entries = new ArrayList();

  private final RevisionContext source;
  private final RevisionChooserContext chooserContext;
  private final ValueSource context;
  private final RevisionStatusProvider statusProvider;

  private final boolean rangeMode;

  /**
   * Set only while load runs, so refresh does nothing at any other time.
   */
  private RevisionChooserDialog chooser;

  private String revisionName;
  private String title;
  private Long revision;

  /**
   * Peg revision whose number, if any, load uses for the chooser's target; after a confirm, load
   * replaces it with the chooser's peg revision.
   */
  private Revision2 revisionSpec;
  private boolean showUnchanged;

  public static LogBrowser createRange(final RevisionContext holder, final RevisionChooserContext chooserContext, final ValueSource context, final RevisionStatusProvider statusHolder) {
    return new LogBrowser(holder, chooserContext, context, statusHolder, true);
  }

  public static LogBrowser createRevision(final RevisionContext holder, final RevisionChooserContext chooserContext, final Context context, final RevisionStatusProvider statusHolder) {
    return new LogBrowser(holder, chooserContext, context, statusHolder, false);
  }

  /**
   * A browser for one revision whose chooser and messages belong to the given window.
   */
  public static LogBrowser create(final RevisionContext holder, final RevisionChooserContext chooserContext, final ValueSource context, final RevisionStatusProvider statusHolder) {
    return new LogBrowser(holder, chooserContext, context, statusHolder, false);
  }

  public static LogBrowser createBrowser(final RevisionContext holder, final RevisionChooserContext chooserContext, final ValueSource context, final RevisionStatusProvider statusHolder) {
    return create(holder, chooserContext, context, statusHolder);
  }

  public static RevisionSelectorPanel createRevisionSelector(final String label, final RepositoryTree tree, final RevisionChooserContext chooserContext, final ValueSource context) {
    return createSelectorPanel(label, tree, chooserContext, context);
  }

  public static RevisionSelectorPanel createSelectorPanel(final String label, final RepositoryTree tree, final RevisionChooserContext chooserContext, final ValueSource context) {
    // Builds a revision context from the tree, then binds the panel's selector model and the
    // tree's model as a pair.
    final RevisionSelectorPanel panel = createSelectorPanel(label, chooserContext, context, createContext(tree, chooserContext.getRepositoryHolder(), chooserContext.getContextHolder()));
    LogRevisionBinder.bindPair(new RevisionSelectorModel(panel), new RevisionModelAdapter(tree), true);
    return panel;
  }

  public static RevisionSelectorPanel create(final String label, final RevisionChooserContext chooserContext, final ValueSource context, final RevisionContext holder) {
    return createSelectorPanel(label, chooserContext, context, holder);
  }

  public static RevisionSelectorPanel createSelectorPanel(final String label, final RevisionChooserContext chooserContext, final ValueSource context, final RevisionContext holder) {
    // Selector panels get a single-revision browser with no status provider.
    final LogBrowser browser = new LogBrowser(holder, chooserContext, context, null, false);
    return RevisionSelectorPanel.createWithSource(label, browser);
  }

  private LogBrowser(final RevisionContext source, final RevisionChooserContext chooserContext, final ValueSource context,
                     final RevisionStatusProvider statusHolder, final boolean rangeMode) {
    this.source = source;
    this.chooserContext = chooserContext;
    this.context = context;
    this.statusProvider = statusHolder;
    this.rangeMode = rangeMode;
  }

  public Long getRevision() {
    Preconditions.check(!this.rangeMode);
    // A cancelled or failed load yields null; fields from an earlier load are kept but not
    // returned.
    if (!load())
      return null;
    return this.revision;
  }

  public Revision2 getRevisionSpec() {
    return this.revisionSpec;
  }

  public void setRevisionSpec(final Revision2 revisionSpec) {
    this.revisionSpec = revisionSpec;
  }

  public String getTitle() {
    Preconditions.check(this.rangeMode);
    if (!load())
      return null;
    return this.title;
  }

  public String getRevisionName() {
    Preconditions.check(!this.rangeMode);
    if (!load())
      return null;
    return this.revisionName;
  }

  public void refresh() {
    if (this.chooser != null) {
      this.chooser.refreshRevisions();
    }
  }

  public void addListener(final Action2 action) {
    this.entries.add(action);
  }

  public void markShowUnchanged() {
    this.showUnchanged = true;
  }

  /**
   * The URL of the location the browser shows, or null while none is selected.
   */
  public String getUrl() {
    try {
      final RevisionLocation target = this.source.getSelection();
      return target != null ? target.getLocation().toString() : null;
    } catch (InvalidFormatException e) {
      return null;
    }
  }

  /**
   * SneakyThrows lets checked exceptions from the chooser setup leave load without being declared,
   * after the finally block has disposed of the chooser.
   */
  @lombok.SneakyThrows
  private boolean load() {
    RevisionLocation target;
    try {
      target = this.source.getSelection();
    } catch (ValidationException2 e) {
      Dialogs.showError("Browse Log", e.getMessage(), null, this.context);
      return false;
    }

    if (target == null) {
      Dialogs.showError("Browse Log", "No location selected.", null, this.context);
      return false;
    }

    // Keeps the selected location but replaces its revision with the number from revisionSpec, or
    // null when that gives none.
    target = RevisionLocation.ofNullable(target.getLocation(), Revision2.numberOrDefault(this.revisionSpec, null));

    // A fresh chooser is built on each call; its store comes from the chooser context.
    this.chooser = new RevisionChooserDialog(RevisionCache.getInstance(), this.chooserContext, this.context, this.statusProvider, this.rangeMode);
    this.chooser.setStore(this.chooserContext.getStore());
    try {
      final BranchTagResolver info = this.source.getRevisionInfo(target.getLocation());
      this.chooser.setup(target, this.source.getSelectedTarget(), info, this.source.getFormatter(), this.source.getFormatterContext());

      for (Iterator iterator = this.entries.iterator(); iterator.hasNext();) {
        final Action2 action = (Action2)iterator.next();
        this.chooser.addAction(action);
      }
      if (this.showUnchanged)
        this.chooser.showOptions();

      // Cancelling returns false before any field is written, so earlier results stay in the
      // fields.
      if (!Dialogs.confirm(this.chooser, this.context))
        return false;

      this.revision = this.chooser.getSelectedRevision();
      this.title = this.chooser.getSelectedRangeText();
      this.revisionName = this.chooser.getSelectedRevisionName();
      this.revisionSpec = this.chooser.getPegRevision();

      return true;
    } finally {
      // Disposal runs on confirm, cancel and exception alike, and clearing the field makes refresh
      // a no-op again.
      this.chooser.dispose();
      this.chooser = null;
    }
  }

  /**
   * Labels come from the layout store when a layout provider is given, else from the default path
   * formatter.
   */
  private static RevisionContext createContext(final RepositoryTree tree, final LayoutProvider layoutProvider, final FormatterProvider formatterProvider) {
    final LabelProvider2 pathFactory;
    if (layoutProvider != null)
      pathFactory = new LayoutLabelProvider(layoutProvider.getLayoutStore());
    else
      pathFactory = PathFormatter2.DEFAULT;
    return new CachedRevisionContext(tree, layoutProvider, pathFactory, formatterProvider);
  }
}
