/*
 * A text field for a tag or branch name that is checked against a stored tag/branch layout. The
 * embedded browser is filtered to branches or tags by isBranch, and confirming it copies the
 * selected path into the text and notifies listeners. setSelectedUrl must run before resolveUrl or
 * checkUrl, because resolution looks up the layout covering that URL. resolveUrl joins the name to
 * the layout's branch or tag folder and requires the layout to parse the result back as the
 * expected kind; the static helpers build user messages from the layout's patterns.
 */
package talvatra;

import java.util.List;


public final class TagBranchUrlField extends FormDialog {
  private final boolean isBranch;

  private final BrowseTagBranchPanel browser;
  private final ValueSource valueSource;
  private final LayoutStore layouts;

  /**
   * Null until setSelectedUrl runs; resolveUrl then finds no layout and fails its checkNotNull.
   */
  private RepositoryLocation selectedUrl;

  public static String describePattern(
      final LocationKind kind, final TagBranchLayout layout) {
    if (layout == null) {
      return null;
    }

    String propName;
    if (kind == LocationKind.TAG) {
      propName = "tag";
    } else if (kind == LocationKind.BRANCH) {
      propName = "branch";
    } else {
      return null;
    }

    final List<RepositoryPath> patterns =
        kind == LocationKind.TAG ? layout.getTagPatterns() : layout.getBranchPatterns();
    final String text =
        "Your " + propName + "-pattern is currently defined as '" + joinPatterns(patterns) + "'.";
    if (patterns.size() != 1) {
      return text;
    }
    if (patterns.get(0).getText().endsWith("/*")) {
      return text;
    }

    return text + " Probably it should be '" + patterns.get(0).getText() + "/*'.";
  }

  public TagBranchUrlField(
      final String title,
      final boolean isBranch,
      final BrowserContext ctx,
      final ValueSource valueSource) {
    super(title);

    this.layouts = ctx.getLayouts();
    this.valueSource = Preconditions.checkNotNull(valueSource);
    this.browser =
        new BrowseTagBranchPanel(ctx, valueSource);
    // The browser lists only entries of this field's kind, so a confirmed selection is a branch
    // for a branch field and a tag for a tag field.
    this.browser.setMode(isBranch ? FilterMode.BRANCHES_ONLY : FilterMode.TAGS_ONLY);
    this.isBranch = isBranch;
  }

  /**
   * Does nothing unless the browser is confirmed; then takes the selected path as text and
   * notifies listeners.
   */
  @Override
  protected void validate() {
    if (!Dialogs.confirm(browser, valueSource)) {
      return;
    }

    attachControl(browser.getFormatter());
    notifyChange();
  }

  public String getTextOrPlaceholder() {
    final String text = getTextOrNull();
    return text != null ? text : "<Unspecified>";
  }

  public void checkUrl(final boolean ignoreError, final String name) throws ValidationException {
    resolveUrl(ignoreError, name);
  }

  /**
   * setSelectedUrl must run first: a layout with trunk and patterns has to cover selectedUrl,
   * otherwise checkNotNull fails. Returns null only when ignoreError is true.
   */
  public RepositoryLocation resolveUrl(final boolean ignoreError, final String name)
      throws ValidationException {
    final TagBranchLayout layout = layouts.findLayout(selectedUrl, true);
    Preconditions.checkNotNull(layout);

    final String text = getTextOrNull();
    if (text == null) {
      throw new ValidationException("Enter a " + name + " name.");
    }

    final String msg = "Enter a valid " + name + " name.";
    if (!RepositoryPath.isValid(text)) {
      throw new ValidationException(msg);
    }

    final RepositoryPath path = RepositoryPath.of(text);

    LocationKind kind;
    RepositoryLocation dst;
    // Any RuntimeException from the folder lookup or from appending the path becomes a
    // ValidationException carrying its message.
    try {
      if (isBranch) {
        dst = layout.getResolver().getBranchFolder().child(path);
        kind = LocationKind.BRANCH;
      } else {
        dst = layout.getResolver().getTagFolder().child(path);
        kind = LocationKind.TAG;
      }
    } catch (final RuntimeException e) {
      throw new ValidationException(msg + " Problem: " + e.getMessage());
    }

    // The built URL must parse back under the layout as a defined location of the expected kind.
    final BranchTagLocation src = layout.getResolver().parseLocation(dst);
    // A name can build a URL yet fall outside the patterns or parse as the other kind; with
    // ignoreError the caller gets null instead of the message.
    if (src == null || !src.getUrl().isDefined() || src.getKind() != kind) {
      if (ignoreError) {
        return null;
      }
      throw new ValidationException(describeMismatch(name, kind, layout));
    }

    return dst;
  }

  public void setSelectedUrl(final RepositoryLocation url, final String labelText) {
    selectedUrl = url;
    browser.selectUrl(url, labelText);
  }

  /**
   * The label starts as "<Invalid>" and is refreshed by InfoLabelUpdater on each change.
   */
  public ReadOnlyField createInfoLabel(final String label) {
    listenChanges();

    final ReadOnlyField infoLabel = ReadOnlyField.create(label);
    infoLabel.setText("<Invalid>");
    infoLabel.setColumns(30);

    addListener(new InfoLabelUpdater(this, infoLabel));

    return infoLabel;
  }

  private void attachControl(final PathRevision url) {
    // Only the path of the selected revision becomes the text; the revision itself is dropped.
    setTextValue(url.getPath().asString());
  }

  private static String describeMismatch(
      final String name, final LocationKind kind, final TagBranchLayout layout) {
    if (layout == null) {
      return "The entered " + name + " name is invalid. ";
    }

    String propName;
    if (kind == LocationKind.TAG) {
      propName = "tag";
    } else if (kind == LocationKind.BRANCH) {
      propName = "branch";
    } else {
      return "The entered " + name + " name is invalid. ";
    }

    final List<RepositoryPath> patterns =
        kind == LocationKind.TAG ? layout.getTagPatterns() : layout.getBranchPatterns();
    return "The entered " + name + " does not match the defined " + propName + "-pattern (" + joinPatterns(patterns) + ").";
  }

  /**
   * Escapes each pattern and joins with ", "; an empty list gives "".
   */
  private static String joinPatterns(final List<RepositoryPath> patterns) {
    final StringBuilder sb = new StringBuilder();
    for (final RepositoryPath pattern : patterns) {
      if (sb.length() > 0) {
        sb.append(", ");
      }
      sb.append(TextEscaper.escape(pattern.getPathString()));
    }

    return sb.toString();
  }
}
