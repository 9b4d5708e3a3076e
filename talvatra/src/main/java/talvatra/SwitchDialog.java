/*
 * Collects the settings for a switch. The Basic tab holds a location chooser with a revision
 * picker bound to it and a depth selector, and the Advanced tab holds the unversioned and force
 * checkboxes. A caller presets the dialog with setLocation, shows it, and after confirmation reads
 * the location, revision, depth and flags through the getters. The dialog is also the validation
 * visitor for the location chooser, where it turns an error about a full repository URL into a
 * hint to relocate instead.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.tmatesoft.svn.core.SVNException;

final class SwitchDialog extends TaskDialog implements ActionVisitor {

  /**
   * Shared by the location chooser, the depth selector's component and column 0 of the Basic tab,
   * so that their first column lines up.
   */
  private final TableGridGroup tableGroup = new TableGridGroup();

  private final RevisionSelectorPanel revisionField;
  private final LocationChooser locationPicker;
  private final RecursionOptionsPanel depthSelector;
  private final CheckBoxItem unversionedCheck;
  private final CheckBoxItem forceCheck;

  private final ActionNameResolver strings;

  public SwitchDialog(final Context c,
                      final RecursionSettingsSource sourceHolder,
                      final RevisionChooserContext clientContext,
                      final LocationChooserFactory factory,
                      final ActionNameResolver strings) {
    super("Switch to other branch or tag",
          "Select where you want the working copy to be switched to.",
          Icons.getSwitchIcon());

    this.strings = strings;

    // The chooser gets the shared group and a separate group of its own.
    locationPicker = factory.createChooser(SwitchLabels.getSwitchToLabel(), SwitchLabels.getLocationLabel(), tableGroup, new TableGridGroup(), true, false);

    // The revision picker reads its repository from the location chooser through this context, so
    // revisions refer to the chosen location.
    final RepositoryContext sourceContext = new RepositoryContext(locationPicker, c);
    revisionField = LogBrowser.create(SwitchLabels.getAtLabel(), clientContext, c.getContext(), sourceContext);

    depthSelector = new RecursionOptionsPanel(sourceHolder, c.getContext());

    unversionedCheck = new CheckBoxItem(UpdateTexts.getSetDepthLabel());
    forceCheck = new CheckBoxItem(SwitchLabels.getForceLabel());

    LogRevisionBinder.bindPair(new RevisionSelectorModel(revisionField), new LocationChooserAdapter(locationPicker), true);
    getAffirmButton().setText(SwitchLabels.getDisplayName());

    setTitle(SwitchLabels.getSwitchLabel());

    // Comes last because it registers the revision field and location chooser, which are only set
    // above.
    registerVisitor(getVisitorListener());
  }

  @Override
  protected JComponent createContentPanel() {
    JTabbedPane tabs = new JTabbedPane();

    tabs.add(UpdateTexts.getBasicTab(), createLocationPanel());
    tabs.add(UpdateTexts.getAdvancedTab(), createOptionsPanel());

    return tabs;
  }

  /**
   * When the tree fails validation, the trimmed URL text decides the message. If that text parses
   * as a complete repository location, the user is told to enter a path relative to the current
   * repository or to use the relocate action. If it does not parse, the original validation error
   * is rethrown.
   */
  public void visit(final FormElement editor) throws ValidationException {
    // The cast assumes the visited editor is the chooser's repository tree.
    final RepositoryTree root = (RepositoryTree) editor;

    try {
      root.validate(false);
    } catch (ValidationException ex) {
      final String formatted = ((TextFieldBase) root.getUrlField()).getTrimmedText();

      try {
        RepositoryLocation.parse(formatted);
        throw new ValidationException("You have to enter a path relative to the selected repository. To change to another repository, use " + strings.resolve(MenuActions.modifyRelocate) + ".");
      } catch (SVNException ignored) {
        throw ex;
      }
    }
  }

  @Override
  protected void reset() {
    // Restores the default depth and clears both checkboxes.
    super.reset();

    depthSelector.setSelected(SvnDepth2.DEFAULT);
    unversionedCheck.setSelected(false);
    forceCheck.setSelected(false);
  }

  /**
   * Throws when the chooser's current entry can't be turned into a location.
   */
  public RevisionLocation getFormatter() throws InvalidFormatException {
    return locationPicker.getSelection();
  }

  public SvnDepth2 getFormatterContext() {
    return depthSelector.getSelected();
  }

  public boolean isForce() {
    return forceCheck.isSelected();
  }

  public Long getRevision() {
    return revisionField.getRevisionValue();
  }

  public boolean isAllowUnversioned() {
    return unversionedCheck.isSelected();
  }

  /**
   * The third argument to selectPath is the inverse of isWorkingCopy. Depth and force are enabled
   * only for a working copy, and the revision picker is reset so that it keeps no revision from an
   * earlier location.
   */
  public void setLocation(final RepositoryLocation location, final boolean isWorkingCopy) {
    locationPicker.selectPath(location, true, !isWorkingCopy);

    depthSelector.setEnabled(isWorkingCopy);
    forceCheck.setEnabledState(isWorkingCopy);
    revisionField.reset();
  }

  private void registerVisitor(final ComponentVisitorListener listener) {
    revisionField.register(listener);
    locationPicker.registerWith(listener, this);
  }

  private JComponent createLocationPanel() {
    final FormRegistry form = FormRegistry.create();

    // All three editors register with the form before finish, and the layout is built only
    // afterwards.
    locationPicker.applySettings(form);
    revisionField.addTo(form);
    depthSelector.setSettings(form);

    form.finish();

    final TableGridGroup rowGroup = new TableGridGroup();
    final EditorLayouts layouts = new EditorLayouts();

    layouts.addColumnNoStretch(0, tableGroup);
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    // Six rows: the location at rows 0 and 1, a gap, the revision at row 3, a separator, and the
    // depth at row 5; only row 1 may stretch.
    layouts.addRowNoStretch(0, rowGroup);
    layouts.addRowStretchIfRequired();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowSeparator();
    layouts.addRowNoStretch();

    // Spans two rows and all three columns.
    layouts.addComponent(locationPicker.getComponent(), 0, 0, 2, 3);

    layouts.addEditor(revisionField, 3, 0);

    // Spans all three columns, like the chooser.
    layouts.addComponent(depthSelector.createComponent(tableGroup), 5, 0, 1, 3, true, true, true, false);

    return layouts.getContainer();
  }

  private JComponent createOptionsPanel() {
    final FormRegistry rows = FormRegistry.create();

    unversionedCheck.addTo(rows);
    forceCheck.addTo(rows);

    rows.finish();

    final TableGridGroup rowGroup = new TableGridGroup();

    final TableGridLayoutFactory factory = new TableGridLayoutFactory();

    factory.addColumnStretchOnResize();

    // Five rows: the unversioned checkbox, a gap, its hint wrapped at width 400, a separator, then
    // the force checkbox.
    factory.addRowNoStretch(0, rowGroup);
    factory.addRowBetweenComponents();
    factory.addRowNoStretch();
    factory.addRowSeparator();
    factory.addRowNoStretch();

    factory.addComponent(unversionedCheck.getComponent(), 0, 0, 1, 1, true, true, true, false);
    factory.addComponent(WrappingTextLabel.createWrapped(UpdateTexts.getSetDepthHint(), SystemFonts.getSmallFont(), 400), 2, 0);

    factory.addComponent(forceCheck.getComponent(), 4, 0, 1, 1, true, true, true, false);

    return factory.getContainer();
  }
}
