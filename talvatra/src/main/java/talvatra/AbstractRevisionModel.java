/*
 * Binds a text field that holds a repository path, with an optional "@revision" peg suffix, to a
 * separately stored revision number and an anchor repository location. Subclasses supply how a
 * typed path resolves against the anchor, how a location is written back as text, and what happens
 * when the resolved location changes. Toggling the field opens a revision browser seeded from the
 * current text; confirming writes the chosen path back, either as a peg suffix or into the stored
 * revision. resolveTarget, requireTarget and findTarget turn the text into a RevisionLocation with
 * increasingly lenient error handling.
 */
package talvatra;

import lombok.SneakyThrows;

import org.tmatesoft.svn.core.SVNException;

public abstract class AbstractRevisionModel extends CheckableField {
  /**
   * A null revision stands for HEAD, so null gives "HEAD" and 12 gives "12".
   */
  public static String revisionToString(final Long r) {
    return r != null ? String.valueOf(r) : "HEAD";
  }

  /**
   * True when stripping the revision suffix changes the text: "trunk@12" strips to "trunk" and
   * counts as a peg, while "trunk" stays the same and does not.
   */
  public static boolean hasPegRevision(final String pathRev) {
    return !CompareUtils.equalsNullSafe(Revision2.stripRevisionSuffix(pathRev), pathRev);
  }

  /**
   * When true, the field stays enabled even without an anchor location, since an empty value is
   * acceptable.
   */
  private final boolean nullable;

  private final ViewContext context;
  private final ValueSource options;
  /**
   * Controls whether resolveTarget rejects text that carries a peg suffix.
   */
  private final boolean allowPegs;

  /**
   * Anchor that typed paths resolve against and that formatPath writes relative to; set through
   * setLocation.
   */
  private RepositoryLocation location;
  private Long revision;
  /**
   * Passed to the browser dialog on each toggle and replaceable through setFlags.
   */
  private boolean checkRevision;
  private boolean checkPath;

  /**
   * The anchor is still null here, so the enabled state depends on nullable alone until
   * setLocation is called.
   */
  protected AbstractRevisionModel(final TextFieldBase field, final ViewContext context,
                                  final boolean nullable, final boolean allowPegs,
                                  final boolean checkRevision,
                                  final ValueSource options, boolean checked) {
    super(field, true, checked);

    this.nullable = nullable;
    this.checkRevision = checkRevision;
    this.checkPath = true;
    this.options = options;
    this.allowPegs = allowPegs;
    this.context = context;
    setEnabledByPolicy(nullable);
  }

  /**
   * Runs when the field's toggle fires: resolves the typed path, lets the subclass react, then
   * opens the browser dialog and writes the user's choice back into the field.
   */
  @Override
  protected final void onToggleChanged() {
    // parse revision from the path field
    String pathRev = ((TextFieldBase) getField()).getTrimmedText();
    // The suffix is removed before resolving, so the resolver only ever sees the path part.
    String path = Revision2.stripRevisionSuffix(pathRev);
    RepositoryLocation resolvedLocation;
    // A path that fails to resolve is treated as unresolved (null) rather than aborting, so the
    // dialog can still open at the anchor.
    try {
      resolvedLocation = resolvePath(this.location, path);
    } catch (SVNException | ClientException e) {
      resolvedLocation = null;
    }

    // The subclass sees the resolved location first; this.location is read only afterwards, so an
    // anchor it sets through setLocation is the one the dialog uses.
    applyLocation(resolvedLocation);

    // Without an anchor there is nothing to browse, so no dialog is shown.
    if (this.location == null) {
      return;
    }

    final Revision2 parsedRev = Revision2.parse(pathRev);
    // A revision written in the text wins; otherwise the stored revision is used, so "trunk@12"
    // opens at 12 even if 20 is stored.
    final Long rev = Revision2.numberOrDefault(parsedRev, this.revision);

    // The dialog starts at the anchor itself when the path did not resolve, and otherwise at the
    // path relative to the anchor.
    RepositoryLocation relPath = RepositoryPath.EMPTY;
    if (resolvedLocation != null) {
      relPath = resolvedLocation.relativePathFrom(location);
    }

    final RevisionBrowserDialog dialog = new RevisionBrowserDialog(location, relPath, rev,
        checkPath, checkRevision, SerialDispatcher.wrap(context.getPresenter()), context, options);
    // Cancelling leaves both the text and the stored revision unchanged.
    if (!Dialogs.confirm(dialog, options)) {
      return;
    }
    final Long newRev = dialog.getRevisionNumber();
    final String newPathStr = formatPath(this.location, this.location.withPath(dialog.getSelectedPath()));
    // Text that had a peg keeps carrying the revision in its suffix: "trunk/a@12" with revision 15
    // chosen becomes "trunk/a@15", or "trunk/a@HEAD" for a null revision; the stored revision is
    // left alone.
    if (hasPegRevision(pathRev)) {
      setText(newPathStr + "@" + AbstractRevisionModel.revisionToString(newRev), path);
    } else {
      // Without a peg only the path goes into the text, and the chosen revision is kept in the
      // stored field instead.
      setText(newPathStr, path);
      this.revision = newRev;
    }
    notifyChange();
  }

  public final Long getRevision() {
    return revision;
  }

  public final void setRevision(final Long revision) {
    this.revision = revision;
  }

  /**
   * Converts both an empty or unresolvable field and any ValidationException2 into a
   * ValidationException carrying a user-facing message.
   */
  public void validate(final boolean parseRevision) throws ValidationException {
    try {
      if (resolveTarget(parseRevision) == null) {
        throw new ValidationException("Please enter or choose a repository path.");
      }
    } catch (ValidationException2 e) {
      throw new ValidationException(e.getMessage());
    }
  }

  /**
   * Returns null for an empty field or an unresolved path; a peg revision where none is allowed,
   * or a path that cannot be read, throws ValidationException2. When hasRevision is false, only a
   * revision written in the text is used.
   */
  @SneakyThrows
  public final RevisionLocation resolveTarget(final boolean hasRevision) throws ValidationException2 {
    final String pathRev = ((TextFieldBase) getField()).getTextOrNull();
    if (pathRev == null) {
      return null;
    }
    // The peg check runs before resolution, so a disallowed suffix is reported even when the path
    // itself would resolve.
    if (AbstractRevisionModel.hasPegRevision(pathRev) && !allowPegs) {
      throw new ValidationException2(this, "Peg-revisions are not allowed in this context.");
    }
    try {
      final String path = Revision2.stripRevisionSuffix(pathRev);
      final RepositoryLocation loc = resolvePath(this.location, path);
      if (loc == null) {
        return null;
      }
      final Revision2 parsedRev = Revision2.parse(pathRev);
      // The stored revision is only a fallback when the caller asks for it.
      final Long rev = Revision2.numberOrDefault(parsedRev, hasRevision ? this.revision : null);
      return RevisionLocation.ofNullable(loc, rev);
    } catch (SVNException | ClientException e) {
      throw new ValidationException2(this, e.getMessage());
    }
  }

  /**
   * Same as resolveTarget, but an empty or unresolved field also becomes an error instead of null.
   */
  public final RevisionLocation requireTarget(final boolean hasRevision) throws ValidationException2 {
    final RevisionLocation loc = resolveTarget(hasRevision);
    if (loc == null) {
      throw new ValidationException2(this, "Please enter a valid path.");
    }
    return loc;
  }

  /**
   * Lenient variant: every failure of requireTarget, including peg and read errors, becomes null.
   */
  public final RevisionLocation findTarget(final boolean hasRevision) {
    try {
      return requireTarget(hasRevision);
    } catch (ValidationException2 e) {
      return null;
    }
  }

  protected abstract RepositoryLocation resolvePath(final RepositoryLocation anchor, final String path)
      throws SVNException;

  /**
   * A null location clears the field; any other location is written in the subclass's format
   * relative to the current anchor.
   */
  public final void updateLocation(final RepositoryLocation loc) {
    if (loc == null) {
      setText((String) null, (String) null);
    }
    setText(loc != null ? formatPath(this.location, loc) : null, null);
  }

  protected abstract String formatPath(final RepositoryLocation anchor, final RepositoryLocation target);

  /**
   * Leaves the text untouched when it already parses to the requested kind; otherwise the suffix
   * is rewritten to express it.
   */
  public final void setPath(final Revision2 kind) {
    final String current = ((TextFieldBase) getField()).getTrimmedText();

    if (CompareUtils.equalsNullSafe(Revision2.parse(current), kind)) {
      return;
    }

    setText(Revision2.formatWithRevision(current, kind), null);
  }

  public final Revision2 getPath() {
    return Revision2.parse(((TextFieldBase) getField()).getTextOrNull());
  }

  protected final String getPathString() {
    return Revision2.stripRevisionSuffix(((TextFieldBase) getField()).getTrimmedText());
  }

  /**
   * Writes only the text into the field.
   */
  protected void setText(final String text, final String defaultText) {
    ((TextFieldBase) getField()).setTextValue(text);
  }

  protected abstract void applyLocation(final RepositoryLocation loc);

  /**
   * Takes effect the next time the browser dialog is opened.
   */
  public final void setFlags(final boolean showPath, final boolean showRevision) {
    this.checkRevision = showRevision;
    this.checkPath = showPath;
  }

  /**
   * The field is emptied first and change listening is re-armed afterwards.
   */
  public void clearInput() {
    setText((String) null, (String) null);
    ((TextFieldBase) getField()).listenChanges();
  }

  protected final void setLocation(final RepositoryLocation location) {
    this.location = location;

    // The field is enabled whenever an anchor exists or an empty value is allowed, so clearing the
    // anchor on a non-nullable model disables it.
    setEnabledByPolicy(location != null || nullable);
  }
}
