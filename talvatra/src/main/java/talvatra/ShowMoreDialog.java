/*
 * Dialog built around a log range panel: loadMore fills the panel with fresh settings for a
 * revision, and getRevisionRange reads the range back from it.
 */
package talvatra;

import javax.swing.JComponent;

final class ShowMoreDialog extends StandardDialog {
  private final LogRangePanel panel;

  public ShowMoreDialog(RevisionContext holder, RevisionChooserContext revisionChooserContext,
                        ValueSource context) {
    super(LogTexts.getShowMoreTitle(), LogTexts.getShowMoreDescription());

    this.panel = new LogRangePanel(true, holder, revisionChooserContext, context);
    // Registers the panel's fields for validation before any content panel is built.
    this.panel.registerComponents(getRegistrar());

    setTitle(LogTexts.getShowMoreName());
  }

  @Override
  protected JComponent createContentPanel() {
    final FormRegistry forms = FormRegistry.create();
    final JComponent result = this.panel.createPanel(forms);
    // finish runs only after the panel is built, and a null panel raises IllegalStateException.
    forms.finish();
    if (result == null)
      throw new IllegalStateException("@NotNull method must not return null");
    return result;
  }

  public void loadMore(final LogRevision staticTarget) {
    this.panel.load(new LogRangeSettings(), Boolean.FALSE, staticTarget);
  }

  public RevisionRange2 getRevisionRange() {
    try {
      // Validation failures come back as an unchecked ConflictException, so callers handle no
      // checked exception.
      return this.panel.buildRange(null, -1L, new LogRangeSettings());
    } catch (ValidationException e) {
      throw new ConflictException(e);
    }
  }
}
