package talvatra;

import javax.swing.JComponent;

/**
 * Confirmation of Canonicalize URLs, with the choice whether externals are rewritten too. The
 * choice is kept from one run to the next.
 */
final class CanonicalizeUrlsDialog extends InstructionDialog {
  private final CheckBoxItem includeExternals = new CheckBoxItem(CanonicalizeUrlsText.getIncludeExternalsLabel());

  public CanonicalizeUrlsDialog() {
    super(CanonicalizeUrlsText.getName(), CanonicalizeUrlsText.getLongDescription());
    setTitle(CanonicalizeUrlsText.getName());
    getAffirmButton().setText(CanonicalizeUrlsText.getName());
  }

  @Override
  protected JComponent createContentPanel() {
    includeExternals.addTo(LayoutContext.create());

    final EditorLayouts layout = new EditorLayouts();
    layout.addColumnNoStretch();
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();
    layout.addRowNoStretch();
    layout.addEditor(includeExternals, 0, 0);
    return layout.getContainer();
  }

  public boolean isIncludeExternals() {
    return includeExternals.isSelected();
  }
}
