/*
 * Dialog that asks for a new repository URL for a working-copy directory. It shows the current URL
 * read-only, prefills an editable field with the same URL and attaches a popup of URLs from the
 * copy history. visit, registered as the field's validator, rejects text that is unchanged or that
 * SVNKit cannot parse, and getFormatter returns the parsed result.
 */
package talvatra;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;

final class RelocateDialog extends TaskDialog implements ActionVisitor {
  private final ReadOnlyField fromUrlLabel = ReadOnlyField.create(RelocateStrings.getFromUrlLabel());
  private final TextFieldItem toUrlField;
  private final OptionsGroup toUrlItem;
  private final String fromUrl;

  public RelocateDialog(RepoPath path, RepositoryLocation location, CopyHistory copyHistory) {
    super(RelocateStrings.getDirectoryTitle(path.getName()), RelocateStrings.getNewUrlPrompt());
    toUrlField = new TextFieldItem(RelocateStrings.getToUrlLabel());
    toUrlItem = new OptionsGroup(toUrlField, false);
    setTitle(RelocateStrings.getActionName());
    getMenuItem().setText(RelocateStrings.getMenuName());
    fromUrlLabel.setColumns(30);
    fromUrl = location.getUrlString();
    fromUrlLabel.setText(fromUrl);
    // Starting from the old URL lets the user edit only the part that changed; visit rejects the
    // text until it differs.
    toUrlField.setTextValue(fromUrl);
    toUrlItem.setPopupMenu(createHistoryMenu(location, copyHistory));
    getRegistrar().register(toUrlField, this);
  }

  public void visit(FormElement form) throws ValidationException {
    Preconditions.checkArgument(form == toUrlField);
    String url = toUrlField.getTrimmedText();
    // The text is trimmed before the comparison, so the old URL with trailing spaces still counts
    // as unchanged.
    if (fromUrl.equals(url)) {
      throw new ValidationException("Enter a different URL.");
    }
    try {
      SVNURL newRootUrl = SVNURL.parseURIDecoded(url);
      // The location built here is discarded; only whether parsing succeeds matters.
      RepositoryLocation.of(newRootUrl);
    } catch (SVNException e) {
      throw new ValidationException("The entered URL is invalid. Details: " + e.getMessage());
    }
  }

  @Override
  protected JComponent createContentPanel() {
    LayoutContext layout = LayoutContext.create();
    toUrlField.addTo(layout);
    layout.build();

    // Four columns, with only the third stretching on resize, and three rows with a spacer row
    // between the two editors.
    EditorLayouts formReclaim = new EditorLayouts();
    formReclaim.addColumnNoStretch();
    formReclaim.addColumnBetweenEditorComponents();
    formReclaim.addColumnStretchOnResize();
    formReclaim.addColumnNoStretch();

    formReclaim.addRowNoStretch();
    formReclaim.addRowBetweenComponents();
    formReclaim.addRowNoStretch();

    formReclaim.addEditor(fromUrlLabel, 0, 0, 1, 2);
    formReclaim.addEditor(toUrlItem, 2, 0, 1, 2);
    return formReclaim.getContainer();
  }

  @Override
  protected void onWindowOpened() {
    super.onWindowOpened();
    toUrlField.setFocus(false);
  }

  /**
   * Returns null when the current text does not parse.
   */
  public RepositoryLocation getFormatter() {
    try {
      SVNURL newRootUrl = SVNURL.parseURIDecoded(toUrlField.getTrimmedText());
      return RepositoryLocation.of(newRootUrl);
    } catch (SVNException e) {
      return null;
    }
  }

  /**
   * Returns null, meaning no popup, when the history holds no URL for this location. Otherwise the
   * menu lists the recorded targets, a separator, then the other targets not already listed; for
   * example, targets A, B and others B, C give A, B, separator, C.
   */
  private static JPopupMenu createHistoryMenu(RepositoryLocation url, CopyHistory copyHistory) {
    List targets = copyHistory.getTargetsFor(url);
    List other = copyHistory.getOtherTargets(url);
    other.removeAll(targets);
    if (targets.isEmpty() && other.isEmpty()) {
      return null;
    }
    PopupMenu menu = new PopupMenu(false);
    for (Iterator iterator = targets.iterator(); iterator.hasNext();) {
      RepositoryLocation repositoryUrl = (RepositoryLocation)iterator.next();
      menu.add(new RepositoryUrlItem(repositoryUrl));
    }
    menu.addSeparator();
    for (Iterator iterator = other.iterator(); iterator.hasNext();) {
      RepositoryLocation repositoryUrl = (RepositoryLocation)iterator.next();
      menu.add(new RepositoryUrlItem(repositoryUrl));
    }
    return menu.build().getPopupMenu();
  }
}
