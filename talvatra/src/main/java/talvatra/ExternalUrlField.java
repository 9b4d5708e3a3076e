/*
 * URL input for an external definition, backed by an editable combo box. setText fills the combo
 * with equivalent URL forms from the ExternalUrlResolver, and resolvePath expands the entered text
 * through the same resolver before the superclass resolves it against the owner URL.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

final class ExternalUrlField extends RemoteTree {

  private final EditableComboField textModel;
  private final ExternalUrlResolver urlResolver;

  public ExternalUrlField(final String label,
                          final WorkingCopyHolder workingCopy,
                          final ViewContext dlgOwner,
                          final ValueSource context,
                          final boolean enablePeg,
                          final ExternalUrlResolver urlResolver,
                          final boolean includeFileRevisions) {
    // The combo is created here and passed to the private constructor, so the same instance
    // reaches both the superclass and textModel.
    this(new EditableComboField(label), workingCopy, dlgOwner, context, enablePeg, urlResolver, includeFileRevisions);
  }

  private ExternalUrlField(final EditableComboField textModel,
                           final WorkingCopyHolder workingCopy,
                           final ViewContext dlgOwner,
                           final ValueSource context,
                           final boolean enablePeg,
                           final ExternalUrlResolver urlResolver,
                           final boolean includeFileRevisions) {
    super(textModel, workingCopy, dlgOwner, context, enablePeg, true, includeFileRevisions);
    this.textModel = textModel;
    this.urlResolver = Preconditions.checkNotNull(urlResolver);
    textModel.setColumns(30);
  }

  @Override
  protected void setText(final String text, final String rev) {
    // Null or empty text only clears the combo's items.
    if (Strings.emptyToNull(text) == null) {
      this.textModel.clearItems();
      return;
    }

    // When rev is non-null and contains no "://", the first candidate is selected instead of the
    // text itself.
    final boolean relative = rev != null && rev.indexOf("://") < 0;
    final List items = new ArrayList(this.urlResolver.getRelativeUrls(text));

    // Keeps the entered text among the choices even when the resolver returns no equivalent forms.
    if (!items.contains(text)) {
      items.add(text);
    }

    this.textModel.setItems(items, false);
    this.textModel.addItem(relative ? (String) CollectionUtil.first(items) : text);
  }

  @Override
  protected RepositoryLocation resolvePath(final RepositoryLocation ownerUrl, String path) {
    path = this.urlResolver.resolveUrl(path);
    return super.resolvePath(ownerUrl, path);
  }
}
