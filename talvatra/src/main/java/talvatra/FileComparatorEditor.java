/*
 * Dialog form for editing one FileComparator. It has a required file pattern, three radio buttons
 * that choose the kind, and for each external kind a command and parameters editor with a hint
 * line. applySettings copies a rule into the fields and collectSettings writes the fields back;
 * filterValue and applyValue connect the base class's untyped values to these two methods. Radio
 * changes arrive in onMessage and only switch which tool section is enabled. Validation goes
 * through visit, which the constructor registers for the fields.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Set;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPopupMenu;

final class FileComparatorEditor extends ValueFieldBase implements MessageListener, ActionVisitor {
  /**
   * Variable keys for the external comparator, the left and right file; they feed its ToolSettings
   * and its hint label.
   */
  @NotNull
  private static final Set textFieldKeys = CollectionUtil.setOf(FileComparator.leftFilePref, FileComparator.rightFilePref);

  /**
   * Variable key for the external viewer, the single file; used for its ToolSettings and its hint
   * label.
   */
  @NotNull
  private static final Set fileFieldKeys = CollectionUtil.setOf(FileComparator.filePref);

  /**
   * A small wrapping hint label built from the comparator keys. It sits under the comparator rows
   * and is enabled only while that kind is selected.
   */
  @NotNull
  private final JComponent leftFileEditor;

  /**
   * The matching hint label for the viewer key, placed under the viewer rows.
   */
  @NotNull
  private final JComponent rightFileEditor;

  @NotNull
  private final TextFieldItem filePatternField;

  @NotNull
  private final RadioButtonItem builtInRadio;

  @NotNull
  private final RadioButtonItem externalComparatorRadio;

  @NotNull
  private final RadioButtonItem externalViewerRadio;

  @NotNull
  private final ToolSettings comparatorCommandField;

  @NotNull
  private final ToolSettings viewerCommandField;

  public FileComparatorEditor(@NotNull final String title,
                              @NotNull final String headerText,
                              @NotNull final ValueSource valueSource) {
    super(title, "Define the file pattern (e.g. *.png) and select the compare command which should be used to" +
      " compare files matching the file pattern.", headerText, valueSource);

    this.leftFileEditor = WrappingTextLabel.createLabel(CommandMessages.getMustUseVariableMessage(textFieldKeys), SystemFonts.getSmallFont());
    this.rightFileEditor = WrappingTextLabel.createLabel(CommandMessages.getMustUseVariableMessage(fileFieldKeys), SystemFonts.getSmallFont());

    this.filePatternField = new TextFieldItem(FileComparatorMessages.getFilePatternLabel());

    final ButtonGroup group = new ButtonGroup();
    this.builtInRadio = new RadioButtonItem(FileComparatorMessages.getBuiltInComparatorLabel(), group);
    this.externalComparatorRadio = new RadioButtonItem(FileComparatorMessages.getExternalComparatorLabel(), group);
    this.externalViewerRadio = new RadioButtonItem(FileComparatorMessages.getExternalViewerLabel(), group);

    this.comparatorCommandField = new ToolSettings(textFieldKeys, valueSource);
    buildComparatorMenu(comparatorCommandField.getVariables());

    this.viewerCommandField = new ToolSettings(fileFieldKeys, valueSource);
    buildViewerMenu(viewerCommandField.getVariables());

    builtInRadio.addListener(this);
    externalComparatorRadio.addListener(this);
    externalViewerRadio.addListener(this);

    // The initial selection goes through builtInRadio.selectIfFirst; updateEnabledState then
    // matches the tool sections to whichever radio is selected.
    builtInRadio.selectIfFirst();
    updateEnabledState();

    registerFields(getComponentVisitorListener());
  }

  /**
   * Only the file pattern is validated: a pattern whose getTextOrNull is null is rejected, and
   * every other element passes.
   */
  public void visit(@NotNull final FormElement formElement) throws ValidationException {
    if (formElement == filePatternField && filePatternField.getTextOrNull() == null) {
      throw new ValidationException(FileComparatorMessages.getFilePatternRequiredMessage());
    }
  }

  @Override
  protected void onReset() {
    filePatternField.setFocus(true);
  }

  /**
   * Only the section for the rule's external kind receives its tool. The other section is reset to
   * default parameters by applyExternalComparatorFields or applyExternalViewerFields.
   */
  protected void applySettings(@NotNull final FileComparator value) {
    filePatternField.setTextValue(value.getFilePattern());

    if (value.isBuiltInCompare()) {
      builtInRadio.selectIfFirst();
    } else if (value.isExternalComparator()) {
      externalComparatorRadio.selectIfFirst();

      comparatorCommandField.setFileStarter(value.getExternalCompare());
      applyExternalComparatorFields();
    } else {
      externalViewerRadio.selectIfFirst();

      viewerCommandField.setFileStarter(value.getExternalCompare());
      applyExternalViewerFields();
    }

    updateEnabledState();
  }

  @NotNull
  protected FileComparator collectSettings(@Nullable FileComparator value) {
    if (value == null) {
      value = new FileComparator();
    }

    value.setFilePattern(filePatternField.getTrimmedText());

    if (builtInRadio.isSelected()) {
      value.useBuiltInCompare();
    } else if (externalComparatorRadio.isSelected()) {
      value.useExternalComparator();
      comparatorCommandField.fillFileStarter(value.getExternalCompare());
    } else {
      // The ButtonGroup allows at most one selected radio; checkState fails if none of the three
      // is selected.
      Preconditions.checkState(externalViewerRadio.isSelected());

      value.useExternalViewer();
      viewerCommandField.fillFileStarter(value.getExternalCompare());
    }

    return value;
  }

  /**
   * Events are matched by identity against the three radio items; anything else is ignored.
   */
  public void onMessage(@NotNull final ChangeEvent2 event) {
    if (event == builtInRadio || event == externalComparatorRadio || event == externalViewerRadio) {
      updateEnabledState();
    }
  }

  @Override
  @NotNull
  protected JComponent createContentPanel() {
    // Each element is added to the LayoutContext, and build() is called before the grid below
    // places their components.
    final LayoutContext layoutContext = LayoutContext.create();
    filePatternField.addTo(layoutContext);
    builtInRadio.addTo(layoutContext);
    externalComparatorRadio.addTo(layoutContext);
    comparatorCommandField.initialize(layoutContext);
    externalViewerRadio.addTo(layoutContext);
    viewerCommandField.initialize(layoutContext);

    layoutContext.build();

    // Small grid for the pattern: a fixed column, a gap, then a stretching column.
    // filePatternField goes at row 0, column 0, and the wildcard hint, wrapped at width 300, at
    // row 2, column 2.
    final EditorLayouts filePatternContainer = new EditorLayouts();
    filePatternContainer.addColumnNoStretch();
    filePatternContainer.addColumnBetweenEditorComponents();
    filePatternContainer.addColumnStretchOnResize();
    filePatternContainer.addRowNoStretch();
    filePatternContainer.addRowBetweenComponents();
    filePatternContainer.addRowNoStretch();
    filePatternContainer.addEditor(filePatternField, 0, 0);
    filePatternContainer.addComponent(WrappingTextLabel.createWrapped(ExternalToolMessages.getWildcardHint(), SystemFonts.getSmallFont(), 300), 2, 2);

    // Columns are 0 indent, 1 labels, 2 gap, 3 stretching text fields, 4 gap and 5 buttons. Rows
    // are 0 pattern, 2 built-in, 4 comparator radio, 6 command, 8 parameters, 10 hint, 12 viewer
    // radio, 14 command, 16 parameters and 18 hint; odd rows are gaps, with separators at 3 and
    // 11.
    final TableGridLayoutFactory layoutBuilder = new TableGridLayoutFactory();
    layoutBuilder.addColumnIndentation();
    layoutBuilder.addColumnNoStretch();
    layoutBuilder.addColumnBetweenEditorComponents();
    layoutBuilder.addColumnStretchOnResize();
    layoutBuilder.addColumnBetweenEditorComponents();
    layoutBuilder.addColumnNoStretch();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowBetweenComponents();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowSeparator();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowBetweenComponents();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowBetweenComponents();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowBetweenComponents();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowSeparator();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowBetweenComponents();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowBetweenComponents();
    layoutBuilder.addRowNoStretch();
    layoutBuilder.addRowBetweenComponents();
    layoutBuilder.addRowNoStretch();

    // addComponent takes the row, then the column, then the row and column spans; the pattern
    // block and the radios span all six columns.
    layoutBuilder.addComponent(filePatternContainer.getContainer(), 0, 0, 1, 6);

    layoutBuilder.addComponent(builtInRadio.getComponent(), 2, 0, 1, 6, true, true, true, false);

    layoutBuilder.addComponent(externalComparatorRadio.getComponent(), 4, 0, 1, 6, true, true, true, false);
    layoutBuilder.addComponent(comparatorCommandField.getEditor().getLabel(), 6, 1);
    layoutBuilder.addComponent(comparatorCommandField.getEditor().getTextField(), 6, 3, 1, 1, false, true, false, true);
    layoutBuilder.addComponent(comparatorCommandField.getEditor().getButton(), 6, 5);
    layoutBuilder.addComponent(comparatorCommandField.getVariables().getLabel(), 8, 1);
    layoutBuilder.addComponent(comparatorCommandField.getVariables().getTextField(), 8, 3, 1, 1, false, true, false, true);
    layoutBuilder.addComponent(comparatorCommandField.getVariables().getButton(), 8, 5);
    layoutBuilder.addComponent(leftFileEditor, 10, 3, 1, 3);

    layoutBuilder.addComponent(externalViewerRadio.getComponent(), 12, 0, 1, 6, true, true, true, false);
    layoutBuilder.addComponent(viewerCommandField.getEditor().getLabel(), 14, 1);
    layoutBuilder.addComponent(viewerCommandField.getEditor().getTextField(), 14, 3, 1, 1, false, true, false, true);
    layoutBuilder.addComponent(viewerCommandField.getEditor().getButton(), 14, 5);
    layoutBuilder.addComponent(viewerCommandField.getVariables().getLabel(), 16, 1);
    layoutBuilder.addComponent(viewerCommandField.getVariables().getTextField(), 16, 3, 1, 1, false, true, false, true);
    layoutBuilder.addComponent(viewerCommandField.getVariables().getButton(), 16, 5);
    layoutBuilder.addComponent(rightFileEditor, 18, 3, 1, 3);

    return layoutBuilder.getContainer();
  }

  /**
   * Registers this form as the visitor for the pattern field and the radios, and passes the
   * visitor listener to each ToolSettings.
   */
  private void registerFields(@NotNull final ComponentVisitorListener componentVisitor) {
    componentVisitor.onVisit(filePatternField, this);

    componentVisitor.onVisit(builtInRadio, this);

    componentVisitor.onVisit(externalComparatorRadio, this);

    componentVisitor.onVisit(externalViewerRadio, this);
    comparatorCommandField.addTo(componentVisitor);
    viewerCommandField.addTo(componentVisitor);
  }

  private void applyExternalComparatorFields() {
    // Resets the unused viewer section: an empty command, with the file key's value as parameters.
    viewerCommandField.getEditor().setTextValue(null);
    viewerCommandField.getVariables().setTextValue(FileComparator.filePref.getValue());
  }

  private void applyExternalViewerFields() {
    comparatorCommandField.getEditor().setTextValue(null);
    // Resets the unused comparator section: an empty command, with the left and right file key
    // values joined by a space as parameters.
    comparatorCommandField.getVariables().setTextValue(FileComparator.leftFilePref.getValue() + ' ' + FileComparator.rightFilePref.getValue());
  }

  /**
   * Each tool section and its hint label are editable or enabled only while their radio is
   * selected; the built-in choice disables both.
   */
  private void updateEnabledState() {
    final boolean isComparator = externalComparatorRadio.isSelected();
    comparatorCommandField.setEditable(isComparator);
    leftFileEditor.setEnabled(isComparator);

    final boolean isViewer = externalViewerRadio.isSelected();
    viewerCommandField.setEditable(isViewer);
    rightFileEditor.setEnabled(isViewer);
  }

  /**
   * The popup on the comparator's parameter field offers the file keys, then left encoding and
   * title, then right encoding and title, split into three groups.
   */
  private static void buildComparatorMenu(@NotNull final RegexField regexpField) {
    final JPopupMenu popupMenu = new JPopupMenu();
    PopupMenus.addItem(popupMenu, FileComparator.leftFilePref.getMenuText());
    PopupMenus.addItem(popupMenu, FileComparator.rightFilePref.getMenuText());
    popupMenu.addSeparator();
    PopupMenus.addItem(popupMenu, FileComparator.leftEncodingPref.getMenuText());
    PopupMenus.addItem(popupMenu, FileComparator.leftTitlePref.getMenuText());
    popupMenu.addSeparator();
    PopupMenus.addItem(popupMenu, FileComparator.rightEncodingPref.getMenuText());
    PopupMenus.addItem(popupMenu, FileComparator.rightTitlePref.getMenuText());

    regexpField.setPopupMenu(popupMenu);
  }

  /**
   * The viewer's popup offers only the file key.
   */
  private static void buildViewerMenu(@NotNull final RegexField regexField) {
    final JPopupMenu popupMenu = new JPopupMenu();
    PopupMenus.addItem(popupMenu, FileComparator.filePref.getMenuText());

    regexField.setPopupMenu(popupMenu);
  }

  @Override
  protected Object filterValue(final Object value) {
    // The untyped value is cast and filled by collectSettings, so a null value produces a new
    // rule.
    return collectSettings((FileComparator) value);
  }

  @Override
  protected void applyValue(final Object value) {
    applySettings((FileComparator) value);
  }
}
