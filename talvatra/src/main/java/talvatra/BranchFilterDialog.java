/*
 * Dialog that lets the user either show all branches or filter them with a regular expression, and
 * previews the result live in two tables. Any change to either radio button or to the text field
 * reaches onMessage. onMessage enables or disables the field and calls refreshTables, which
 * validates the expression and, if it is valid, asks the BranchFilter to fill fresh shown and
 * hidden lists. The preview, the field validation in visit and getFilterExpression all go through
 * validateRegex, so they agree on one rule: a null expression means all branches are shown.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JSplitPane;

import org.jetbrains.annotations.NotNull;

final class BranchFilterDialog extends TaskDialog
    implements MessageListener, ActionVisitor {
  private final RadioButtonItem showAllButton;
  private final RadioButtonItem regexButton;
  private final RegexField regexField;
  private final FilteredColumnModel shownTable;
  private final FilteredColumnModel hiddenTable;
  private final BranchFilter filter;

  /**
   * A null or empty expression starts the dialog in show-all mode; any other value selects regex
   * mode and puts the text into the field.
   */
  public BranchFilterDialog(String expression, @NotNull BranchFilter filter) {
    super("Configure Branch Filtering",
          "Use these options to configure either included or excluded branches. Prefix the regular expression with ! to hide branches.");

    this.filter = filter;

    ButtonGroup group = new ButtonGroup();
    showAllButton = new RadioButtonItem("Show all branches", group);
    regexButton = new RadioButtonItem("Filter branches matching following regular expression", group);
    regexField = RegexField.create(GraphStrings.getRegularExpressionTitle(), false);
    regexField.setColumns(20);
    regexField.addHelpButton();
    shownTable = createBranchTable("Shown Branches");
    hiddenTable = createBranchTable("Hidden Branches");

    if (StringUtil.isEmpty(expression)) {
      showAllButton.selectIfFirst();
    } else {
      regexButton.selectIfFirst();
      regexField.setText(expression);
    }

    showAllButton.addListener(this);
    regexButton.addListener(this);
    regexField.addListener(this);

    // The field's enabled state and the tables are brought in line with the starting selection by
    // hand here, after the components are built.
    initComponents();

    updateRegexEnabled();
    refreshTables();

    setTitle(GraphStrings.getBranchFilterName());
    registerListeners(getRegistrar());
  }

  /**
   * Validation hook registered through registerListeners; only the regex field is checked, and a
   * ValidationException from validateRegex propagates to the caller.
   */
  public void visit(FormElement element) throws ValidationException {
    if (element == regexField) {
      validateRegex();
    }
  }

  /**
   * Only the radio buttons can change whether the field is enabled, but every change, including
   * typing, refreshes the preview tables.
   */
  public void onMessage(ChangeEvent2 event) {
    if (event == showAllButton || event == regexButton) {
      updateRegexEnabled();
    }

    refreshTables();
    if (event == regexButton && regexButton.isSelected()) {
      regexField.requestFocus(false);
    }
  }

  protected JComponent createContentPanel() {
    FormRegistry registry = FormRegistry.create();
    showAllButton.addTo(registry);
    regexButton.addTo(registry);
    regexField.addTo(registry);

    ChangeDetailPanel shownBranches = ChangeDetailPanel.wrap(shownTable.getComponent());
    ChangeDetailPanel hiddenBranches = ChangeDetailPanel.wrap(hiddenTable.getComponent());

    final JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, shownBranches, hiddenBranches);
    // A weight of 0.5 splits any extra width evenly between the shown and hidden tables.
    split.setResizeWeight(0.5);

    // Four columns and seven rows; the fixed rows alternate with spacing rows, and the last row
    // stretches so the split pane takes any spare height.
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnIndentation();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowStretchOnResize();

    layouts.addComponent(showAllButton.getComponent(), 0, 0, 1, 4, true, true, true, false);
    layouts.addComponent(regexButton.getComponent(), 2, 0, 1, 4, true, true, true, false);
    layouts.addEditor(regexField, 4, 1);
    layouts.addComponent(split, 6, 1, 1, 3);

    return layouts.getContainer();
  }

  protected void onWindowOpened() {
    super.onWindowOpened();
    if (regexButton.isSelected()) {
      regexField.requestFocus(false);
    }
  }

  /**
   * Returns null in show-all mode; an invalid expression becomes an UnexpectedStateException, so
   * this is meant to be read after the dialog has been accepted, as FilterEventHandler does.
   */
  public String getFilterExpression() {
    try {
      return validateRegex();
    } catch (ValidationException e) {
      throw new UnexpectedStateException(e);
    }
  }

  /**
   * A missing or invalid expression returns early and leaves both tables as they were, so the
   * preview keeps the last valid split; in show-all mode a null regex is passed to the filter.
   */
  private void refreshTables() {
    String regex;
    try {
      regex = validateRegex();
    } catch (ValidationException e) {
      return;
    }

    List shown = new ArrayList();
    List hidden = new ArrayList();
    filter.filterBranches(regex, shown, hidden);

    shownTable.setItems(shown);
    hiddenTable.setItems(hidden);
  }

  private void updateRegexEnabled() {
    boolean enabled = regexButton.isSelected();
    regexField.setEnabled(enabled);
  }

  private void registerListeners(ComponentVisitorListener registrar) {
    registrar.onVisit(regexButton, this);
    registrar.onVisit(showAllButton, this);
    registrar.onVisit(regexField, this);
  }

  /**
   * The pattern is compiled only to check its syntax and is then discarded; the raw text is
   * returned, including a leading "!" as described in the dialog text, which compiles as an
   * ordinary character.
   */
  private String validateRegex() throws ValidationException {
    if (!regexButton.isSelected()) {
      return null;
    }

    String regex = regexField.getValue();
    if (regex == null) {
      throw new ValidationException("Please specify the regular expression to filter branches. Click the button right beside the input field for regular expressions help.");
    }

    try {
      Pattern.compile(regex);
    } catch (PatternSyntaxException e) {
      throw new ValidationException("The specified regular expression is invalid. Click the button right beside the input field for regular expressions help.");
    }
    return regex;
  }

  /**
   * Builds a single-column table whose cells are labelled by BranchLabelModel; only the column
   * model is kept, and its component is fetched later when the content panel is built.
   */
  private static FilteredColumnModel createBranchTable(String title) {
    BranchLabelModel model = new BranchLabelModel(title);
    FilteredColumnModel table = FilteredColumnModel
        .create(Collections.singletonList(model), true);
    FileTable fileTable = FileTable.create(table);
    fileTable.setFlags(FileTable.SORTABLE | FileTable.REORDERABLE | FileTable.RESIZABLE);
    fileTable.getTableHeader().setResizingAllowed(false);
    return table;
  }
}
