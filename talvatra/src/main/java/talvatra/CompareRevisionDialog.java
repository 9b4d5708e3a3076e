/*
 * Dialog that asks whether to compare the working copy or the pristine copy and lets the user
 * choose a repository location and revision. The revision field and the location chooser are bound
 * to each other through their adapters. A log browser on the chooser's location supplies revisions
 * to the field. After the dialog closes, the caller reads the choice through isPristineCopy,
 * getRevision and getSelectedRevision.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class CompareRevisionDialog extends TaskDialog {

  /**
   * Passed to the location chooser and also used as the layout's first column, so the chooser's
   * parts and that column share one grid group.
   */
  private final TableGridGroup tableGrid = new TableGridGroup();

  private final RadioButtonItem workingCopyButton;
  private final RadioButtonItem pristineCopyButton;
  private final LocationChooser revisionPicker;
  private final RevisionSelectorPanel revisionField;

  /**
   * working selects the direction wording of the revision field's label.
   */
  public CompareRevisionDialog(Context frameContext, RevisionChooserContext revisionChooserContext, LocationChooserFactory chooserFactory, boolean working) {
    super("Compare with arbitrary revision", "Select what to compare: working copy or pristine copy with any revision from the repository.");

    revisionPicker = chooserFactory.createChooser(CompareTexts.getWithLabel(), CompareTexts.getLocationLabel(), tableGrid, new TableGridGroup(), true, false);
    LogBrowser browser = LogBrowser.createBrowser(new RepositoryContext(revisionPicker, frameContext), revisionChooserContext, frameContext.getContext(), null);
    browser.markShowUnchanged();

    ButtonGroup group = new ButtonGroup();
    workingCopyButton = new RadioButtonItem(CompareTexts.getWorkingCopyLabel(), group);
    pristineCopyButton = new RadioButtonItem(CompareTexts.getPristineCopyLabel(), group);

    revisionField = RevisionSelectorPanel.createWithSource(CompareTexts.getDirectionLabel(working), browser);
    RevisionSelectorModel modelAdapter = new RevisionSelectorModel(revisionField);
    LocationChooserAdapter locAdapter = new LocationChooserAdapter(revisionPicker);
    // Links the revision field and the location chooser through their adapters, so a change on one
    // side reaches the other.
    LogRevisionBinder.bindPair(modelAdapter, locAdapter, true);

    setTitle(CompareTexts.getCompareWithRevisionTitle());
    workingCopyButton.selectIfFirst();
    registerWith(getRegistrar());
  }

  @Override
  protected JComponent createContentPanel() {
    FormRegistry registry = FormRegistry.create();
    workingCopyButton.addTo(registry);
    pristineCopyButton.addTo(registry);
    revisionField.addTo(registry);
    revisionPicker.applySettings(registry);
    registry.build();

    EditorLayouts layout = new EditorLayouts();

    layout.addColumnNoStretch(0, tableGrid);
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();

    layout.addRowNoStretch();
    layout.addRowSeparator();

    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowSeparator();

    layout.addRowNoStretch();
    layout.addRowStretchIfRequired();
    layout.addRowSeparator();
    layout.addRowNoStretch();

    layout.addComponent(WrappingTextLabel.createWrapped(CompareTexts.getRevisionDialogQuestion(), SystemFonts.getSystemFont(), 400), 0, 0, 1, 3);
    layout.addComponent(LabelFactory.create(CompareTexts.getCompareActionLabel()), 2, 0);
    layout.addComponent(workingCopyButton.getComponent(), 2, 2);
    layout.addComponent(pristineCopyButton.getComponent(), 4, 2);
    layout.addComponent(revisionPicker.getComponent(), 6, 0, 2, 3);
    layout.addEditor(revisionField, 9, 0);

    JComponent container = layout.getContainer();
    if (container == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return container;
    }
  }

  public boolean isPristineCopy() {
    return pristineCopyButton.isSelected();
  }

  /**
   * May be null; FixedRevisionCompare then uses the latest revision.
   */
  public Long getRevision() {
    return revisionField.getRevisionValue();
  }

  /**
   * Returns null when the chooser's input cannot be parsed.
   */
  public RevisionLocation getSelectedRevision() {
    try {
      return revisionPicker.getSelection();
    } catch (InvalidFormatException e) {
      return null;
    }
  }

  public void setLocation(RepositoryLocation location) {
    revisionPicker.selectPath(location, false, true);
  }

  private void registerWith(ComponentVisitorListener listener) {
    revisionField.register(listener);
    revisionPicker.registerWith(listener, null);
  }
}
