/*
 * Runs a dialog for setting, boolean-setting or deleting one property, with optional recursion
 * depth, a directory-inclusion option and a force option. The constructor builds the fields and
 * wires the listeners: a name change calls updateEnabledState, and radio or recursion changes call
 * updateValueEditor. It then registers name validation and opens the dialog. setEditing switches
 * between the recursive mode and the plain mode. Callers read the choices through the getters
 * after the dialog closes. dismiss asks for confirmation in two risky cases before it closes the
 * dialog.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;

final class PropertyEditPanel extends TaskDialog implements ActionVisitor {
  /**
   * The text in this editable name field decides which value radios are visible.
   */
  private final EditableComboField nameCombo;

  private final RadioButtonItem setValueRadio;
  private final RadioButtonItem boolRadio;
  private final RadioButtonItem deleteRadio;
  private final TextAreaField valueArea;
  /**
   * Offers the recursion depth returned by getValueEditorValue; it is enabled only in editing
   * mode.
   */
  private final RecursionOptionsPanel valueEditor;

  private final CheckBoxItem includeDirCheck;
  private final Context context;
  private final CheckBoxItem forceCheck;
  /**
   * Switches between the mode with usable recursion and directory options and the plain mode. Only
   * setEditing changes it.
   */
  private boolean editing;

  public PropertyEditPanel(final RecursionSettingsSource recursionSettings,
                           final ProjectFrameSettings projectSettings,
                           final Context context) {
    super(PropertyStrings.getSetActionName(), PropertyStrings.getNameHint());

    this.context = context;

    // These known property names are offered as choices and sorted into alphabetical order before
    // they are handed to the combo.
    ArrayList propertyNames = new ArrayList(Arrays.asList(new String[]{
      "svn:eol-style",
      "svn:executable",
      "svn:externals",
      "svn:ignore",
      "svn:keywords",
      "svn:mergeinfo",
      "svn:mime-type",
      "svn:needs-lock",}));
    Collections.sort(propertyNames);

    nameCombo = new EditableComboField(PropertyStrings.getPropertyLabel());
    nameCombo.setItems(propertyNames, false);

    // A single ButtonGroup keeps the three radios mutually exclusive, and getPropertyValue depends
    // on exactly one of them being selected.
    ButtonGroup group = new ButtonGroup();
    setValueRadio = new RadioButtonItem(LabelFactory.withColon(PropertyStrings.getSetValueLabel()), group);
    boolRadio = new RadioButtonItem(PropertyStrings.getBooleanLabel(), group);
    deleteRadio = new RadioButtonItem(PropertyStrings.getDeleteLabel(), group);

    valueArea = new TextAreaField(null);
    // The text area is given a fixed 250 by 80 pixel size.
    UiUtils.setFixedSize(valueArea.getComponent(), new Dimension(250, 80));

    valueEditor = new RecursionOptionsPanel(recursionSettings, context);
    includeDirCheck = new CheckBoxItem(PropertyStrings.getIncludeDirectoryLabel());
    forceCheck = new CheckBoxItem(PropertyStrings.getForceLabel());

    setTitle(PropertyStrings.getSetTitle());
    setWindowState(projectSettings.getSetPropertiesDialog());

    // The recursion and name listeners are attached before the initial state is computed, so later
    // user changes keep the panel in sync.
    valueEditor.addListener(new PanelRefreshListener3(this));
    nameCombo.addListener(new PanelStateListener(this));
    setValueRadio.selectIfFirst();
    includeDirCheck.setSelected(true);
    // Runs once now so that radio visibility matches the initial name before the dialog opens.
    updateEnabledState();

    // One listener instance serves all three radios, and any selection change re-runs
    // updateValueEditor.
    PanelValueListener valueListener = new PanelValueListener(this);

    setValueRadio.addListener(valueListener);
    boolRadio.addListener(valueListener);
    deleteRadio.addListener(valueListener);

    // the name field is checked by visit() before the dialog is accepted
    getValidator().onVisit(nameCombo, this);

    // The dialog opens last, after every field, listener and validator is in place.
    open();
  }

  /**
   * Runs as the validation hook for the name combo and fails whenever getTextOrNull returns null,
   * with a prompt to enter or pick a name.
   */
  public void visit(FormElement formElement) throws ValidationException {
    if (nameCombo.getTextOrNull() == null) {
      throw new ValidationException("Please enter or select the property name.");
    }
  }

  @Override
  protected void dismiss() {
    // Setting a value with no text keeps the property with an empty value rather than removing it,
    // so the user must confirm. If the user declines, the method returns without calling
    // super.dismiss().
    if (setValueRadio.isSelected() && valueArea.getTextOrNull() == null &&
        !Dialogs.confirm(PropertyStrings.getSetTitle(), "No property value specified, do you want to continue?",
                         "You have specified no property value to set. TalvaTra can set the propery value blank, but you probably might want to remove the property at all. In this case choose '" + PropertyStrings.getDeleteLabel() + "'.",
                         "Continue", false, context)) {
      return;
    }

    // All three conditions must hold for this prompt: delete is chosen, the name is svn:mergeinfo
    // and the directory itself is included. Declining again skips super.dismiss().
    if (deleteRadio.isSelected() &&
        "svn:mergeinfo".equals(nameCombo.getText()) &&
        includeDirCheck.isSelected() &&
        !Dialogs.confirm(PropertyStrings.getSetTitle(),
                         "Do you actually want to delete the 'svn:mergeinfo' also for the currently selected directory?",
                         "Typically this command is used to get rid of 'svn:mergeinfo' for child directories and files. So '" + PropertyStrings.getIncludeDirectoryLabel() + "' should not be selected.",
                         "Continue", false, context)) {
      return;
    }

    super.dismiss();
  }

  @Override
  protected JComponent createContentPanel() {
    FormRegistry formRegistry = FormRegistry.create();

    nameCombo.addTo(formRegistry);
    setValueRadio.addTo(formRegistry);
    boolRadio.addTo(formRegistry);
    deleteRadio.addTo(formRegistry);
    valueEditor.setSettings(formRegistry);
    includeDirCheck.addTo(formRegistry);
    forceCheck.addTo(formRegistry);

    formRegistry.build();

    TableGridGroup group = new TableGridGroup();

    TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
    layoutFactory.addColumnNoStretch(0, group);
    layoutFactory.addColumnBetweenEditorComponents();
    layoutFactory.addColumnStretchOnResize();
    layoutFactory.addRowNoStretch();
    layoutFactory.addRowBetweenComponents();
    layoutFactory.addRowNoStretch();

    // In the inner grid, the recursion editor spans all three columns of row 0, and the
    // include-directory checkbox sits at row 2, column 2, below it.
    layoutFactory.addComponent(valueEditor.createComponent(group), 0, 0, 1, 3);
    layoutFactory.addComponent(includeDirCheck.getComponent(), 2, 2);

    EditorLayouts panelSettings = new EditorLayouts();
    panelSettings.addColumnNoStretch();
    panelSettings.addColumnBetweenEditorComponents();
    panelSettings.addColumnStretchOnResize();
    panelSettings.addRowNoStretch();
    panelSettings.addRowBetweenComponents();
    panelSettings.addRowNoStretch();
    panelSettings.addRowBetweenComponents();
    panelSettings.addRowStretchOnResize();
    panelSettings.addRowBetweenComponents();
    panelSettings.addRowNoStretch();
    panelSettings.addRowSeparator();
    panelSettings.addRowNoStretch();
    panelSettings.addRowSeparator();
    panelSettings.addRowNoStretch();

    panelSettings.addEditor(nameCombo, 0, 0);
    // The set-value and boolean radios share row 2; updateEnabledState makes only one of them
    // visible at a time.
    panelSettings.addComponent(setValueRadio.getComponent(), 2, 0, 1, 3,
                               true, true, true, false);
    panelSettings.addComponent(boolRadio.getComponent(), 2, 0, 1, 3,
                               true, true, true, false);
    // The value text area takes row 4, column 2, the only row that grows when the dialog is
    // resized.
    panelSettings.addComponent(valueArea.getComponent(), 4, 2);
    panelSettings.addComponent(deleteRadio.getComponent(), 6, 0, 1, 3,
                               true, true, true, false);
    // Row 8 holds the inner recursion grid and row 10 the force checkbox, and separator rows stand
    // before both.
    panelSettings.addComponent(layoutFactory.getContainer(), 8, 0, 1, 3);
    panelSettings.addComponent(forceCheck.getComponent(), 10, 0, 1, 3,
                               true, true, true, false);

    return panelSettings.getContainer();
  }

  public String getPropertyName() {
    return nameCombo.getTextOrNull();
  }

  /**
   * Maps the chosen radio to a value: the text area's text for set-value, an empty string for a
   * boolean property, and null for delete.
   */
  public String getPropertyValue() {
    if (setValueRadio.isSelected()) {
      return valueArea.getText();
    } else if (boolRadio.isSelected()) {
      return "";
    } else {
      return null;
    }
  }

  public SvnDepth2 getValueEditorValue() {
    return valueEditor.getSelected();
  }

  public boolean isForced() {
    return forceCheck.isSelected();
  }

  public boolean isIncludeDirectory() {
    return includeDirCheck.isSelected();
  }

  /**
   * Prepares the dialog for another use. It clears force, re-applies enablement for the new mode
   * and, in plain mode, resets the recursion choice to EMPTY.
   */
  public void setEditing(boolean editing) {
    this.editing = editing;

    forceCheck.setSelected(false);

    updateValueEditor();

    if (!editing) {
      valueEditor.setSelected(SvnDepth2.EMPTY);
    }
  }

  final void updateEnabledState() {
    // For svn:executable and svn:needs-lock, the boolean radio replaces the set-value radio and
    // the value area. For any other name the reverse happens. When the radio being hidden was
    // selected, selectIfFirst is called on its visible counterpart.
    if (isBooleanProperty(nameCombo.getText())) {
      if (setValueRadio.isSelected()) {
        boolRadio.selectIfFirst();
      }
      valueArea.setElementVisible(false);
      setValueRadio.setElementVisible(false);
      boolRadio.setElementVisible(true);
    } else {
      if (boolRadio.isSelected()) {
        setValueRadio.selectIfFirst();
      }
      boolRadio.setElementVisible(false);
      setValueRadio.setElementVisible(true);
      valueArea.setElementVisible(true);
    }
  }

  /**
   * In editing mode, the include-directory checkbox can be changed only for a depth other than
   * EMPTY. At depth EMPTY it is disabled and forced on, so the directory itself is always covered.
   * Outside editing mode, both controls are disabled and the checkbox is cleared.
   */
  final void updateValueEditor() {
    valueArea.setEnabled2(setValueRadio.isSelected());
    if (editing) {
      valueEditor.setEnabled(true);
      boolean enableIncludeDir = valueEditor.getSelected() != SvnDepth2.EMPTY;
      includeDirCheck.setEnabled2(enableIncludeDir);
      if (!enableIncludeDir) {
        includeDirCheck.setSelected(true);
      }
    } else {
      valueEditor.setEnabled(false);
      includeDirCheck.setEnabled2(false);
      includeDirCheck.setSelected(false);
    }
  }

  /**
   * These names take no text value, so they are offered the boolean radio, whose value is the
   * empty string.
   */
  private static boolean isBooleanProperty(String name) {
    return "svn:executable".equals(name) || "svn:needs-lock".equals(name);
  }
}
