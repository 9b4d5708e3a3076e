/*
 * Dialog for editing bugtraq settings. The constructor builds eight form fields, and
 * createContentPanel places them with help texts on a grid. visit validates edits to three of
 * them, while load and currentProperties copy values between the fields and a BugtraqProperties. A
 * caller fills the dialog with load, shows it, and reads the edited values back with
 * currentProperties.
 */
package talvatra;

import static talvatra.BugtraqStrings.*;

import javax.swing.JComponent;

final class BugtraqPropertiesPanel extends StandardDialog implements ActionVisitor {
  private final TextFieldItem urlField = new TextFieldItem(urlLabel());
  private final CheckBoxField warnCheckBox;
  private final TextFieldItem labelField;
  private final TextFieldItem messageField;
  private final CheckBoxField numberRadios;
  private final CheckBoxField appendRadios;
  private final TextFieldItem messagePartField;
  private final TextFieldItem bugIdField;

  public BugtraqPropertiesPanel() {
    super("Configure bugtraq properties", "Configuring the bugtraq-properties allows to provide issue-tracker IDs which are linked to URLs so clicking the IDs in the log will open the browser.");
    urlField.setColumnCount(30);
    warnCheckBox = new CheckBoxField(remindBugIdLabel());
    messageField = new TextFieldItem(messagePatternLabel());
    labelField = new TextFieldItem(messageLabelText());
    numberRadios = CheckBoxField.create(bugIdIsLabel(), arbitraryTextLabel(), numericLabel(), false);
    appendRadios = CheckBoxField.create(appendMessageLabel(), topLabel(), bottomLabel(), false);
    bugIdField = RegexField.create(bugIdExpressionLabel(), true);
    messagePartField = RegexField.create(messagePartExprLabel(), true);

    setTitle(bugtraqEditTitle());

    // Runs after every field is assigned; createContentPanel and registerListeners both read the
    // fields, so they must not be used earlier.
    initComponents();

    registerListeners(getRegistrar());
  }

  @Override
  protected JComponent createContentPanel() {
    FormRegistry registry = FormRegistry.create();

    // A new field needs its own addTo call here as well as a cell in the layout below.
    urlField.addTo(registry);
    warnCheckBox.addTo(registry);
    messageField.addTo(registry);
    labelField.addTo(registry);
    numberRadios.addTo(registry);
    appendRadios.addTo(registry);
    bugIdField.addTo(registry);
    messagePartField.addTo(registry);

    registry.finish();
    // create URL+help here
    final EditorLayouts urlPanel = new EditorLayouts();
    urlPanel.addColumnNoStretch();
    urlPanel.addColumnBetweenEditorComponents();
    urlPanel.addColumnStretchOnResize();
    urlPanel.addRowNoStretch();
    urlPanel.addRowBetweenComponents();
    urlPanel.addRowNoStretch();
    urlPanel.addEditor(urlField, 0, 0);
    urlPanel.addComponent(WrappingTextLabel.createLabel(bugIdPlaceholderHelp(), SystemFonts.getSmallFont()), 2, 2);

    final EditorLayouts layout = new EditorLayouts();

    // Columns 0 and 2 hold content, column 1 is a gap, and only column 2 stretches.
    layout.addColumnNoStretch();
    layout.addColumnBetweenEditorComponents();
    layout.addColumnStretchOnResize();

    // Rows 0 to 24: content sits on even rows, odd rows are gaps, and rows 5 and 15 are
    // separators. Adding a row means inserting a definition here and shifting every later row
    // index below.
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowSeparator();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowSeparator();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();

    // Full-width help texts span the three columns; the small help labels further down go into
    // column 2 only.
    layout.addComponent(WrappingTextLabel.createWrapped(urlSchemaHelp(), SystemFonts.getCustomFont(), 400), 0, 0, 1, 3);
    layout.addComponent(urlPanel.getContainer(), 2, 0, 1, 3);

    layout.addComponent(warnCheckBox.getComponent(), 4, 0, 1, 3, true, true, true, false);

    layout.addComponent(WrappingTextLabel.createWrapped(messagePatternHelp(), SystemFonts.getCustomFont(), 400), 6, 0, 1, 3);
    layout.addEditor(messageField, 8, 0);
    layout.addEditor(labelField, 10, 0);
    layout.addEditor(numberRadios, 12, 0);
    layout.addEditor(appendRadios, 14, 0);

    layout.addComponent(WrappingTextLabel.createWrapped(bugIdRegexHelp(), SystemFonts.getCustomFont(), 400), 16, 0, 1, 3);
    layout.addEditor(bugIdField, 18, 0);
    layout.addComponent(WrappingTextLabel.createLabel(pureBugIdHelp(), SystemFonts.getSmallFont()), 20, 2);
    layout.addEditor(messagePartField, 22, 0);
    layout.addComponent(WrappingTextLabel.createLabel(messagePartHelp(), SystemFonts.getSmallFont()), 24, 2);
    return layout.getContainer();
  }

  /**
   * Called for the three fields registered in registerListeners. A non-null message must contain
   * %BUGID%. The message-part field may be set only when the bug-id field is too, and this is
   * checked when either field is edited.
   */
  public void visit(FormElement validated) throws ValidationException {
    Checks.verify();
    if (validated == messageField) {
      final String message = messageField.getTextOrNull();
      if (message != null && !message.contains("%BUGID%")) {
        throw new ValidationException("The message must contain the '%BUGID%' placeholder.");
      }
    }
    else if (validated == messagePartField || validated == bugIdField) {
      if (messagePartField.getTextOrNull() != null && bugIdField.getTextOrNull() == null) {
        throw new ValidationException("When using '" + messagePartField.getLabelText() + "', '" + bugIdField.getLabelText() + "' has to be specified too.");
      }
    }
  }

  public void load(final BugtraqProperties properties) {
    urlField.setTextValue(properties.getUrl());
    warnCheckBox.setSelected(properties.isWarnIfNoIssue());
    labelField.setTextValue(properties.getLabel());
    messageField.setTextValue(properties.getMessage());
    numberRadios.setValue(properties.isNumberRequired());
    appendRadios.setValue(properties.isAppendMessage());
    // bugIdField shows messageRegex and messagePartField shows bugIdRegex; currentProperties reads
    // them back in the same pairing, so both methods must change together.
    bugIdField.setTextValue(properties.getMessageRegex());
    messagePartField.setTextValue(properties.getBugIdRegex());
  }

  public BugtraqProperties currentProperties() {
    // Arguments follow create's order: url, warn flag, label, message, number, append,
    // messageRegex, bugIdRegex.
    return BugtraqProperties.create(
        urlField.getTextOrNull(),
        warnCheckBox.isSelected(),
        labelField.getTextOrNull(),
        messageField.getTextOrNull(),
        numberRadios.getValue(),
        appendRadios.getValue(),
        bugIdField.getTextOrNull(),
        messagePartField.getTextOrNull());
  }

  private void registerListeners(final ComponentVisitorListener registrar) {
    registrar.onVisit(messageField, this);
    registrar.onVisit(messagePartField, this);
    registrar.onVisit(bugIdField, this);
  }


}
