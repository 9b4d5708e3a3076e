/*
 * Save-as dialog with a target-file field and an expand-keywords checkbox. The field's chooser
 * checks that the target is writable. The dialog registers itself as the field's validator, so
 * visit rejects a missing or relative path. dismiss asks before an existing file is overwritten,
 * and callers read the chosen file through getFormatter and the checkbox state through
 * isExpandKeywords.
 */
package talvatra;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

public final class FileChooserDialog extends TaskDialog implements ActionVisitor {
  private final FileChooserField fileField;
  private final CheckBoxItem expandKeywordsBox;
  private final ValueSource context;

  public FileChooserDialog(ValueSource context) {
    super(SaveAsStrings.getDialogTitle(),SaveAsStrings.getHelpText(), Icons.getCheckoutAsIcon());
    this.context = context;
    FileChooser chooser = FileChooserFactory.create(null, FileWritableValidator.createValidator(Messages2.getWritableMessage(), context, false), null, null);
    this.fileField = new FileChooserField(SaveAsStrings.getTargetPathLabel(), chooser, context);
    this.fileField.setColumns(30);
    this.expandKeywordsBox = new CheckBoxItem(SaveAsStrings.getExpandKeywordsLabel());
    setTitle(SaveAsStrings.getSaveAsText());
    this.getOptionsPanel().setButtonText(SaveAsStrings.getMenuText());
    // Registering the dialog as the visitor makes visit the validation hook for this field.
    this.getRegistrar().add(this.fileField, this);
  }

  public void visit(FormElement element) throws ValidationException {
    // Only the file field is validated, so any other element fails checkArgument.
    Preconditions.checkArgument(element == this.fileField);
    File file = this.fileField.getFile();
    // A missing or relative path is rejected, and the help text becomes the validation message.
    if(file == null || !file.isAbsolute()) {
        throw new ValidationException(SaveAsStrings.getHelpText());
    }
  }

  @NotNull
  @Override
  protected JComponent createContentPanel() {
    LayoutContext layoutContext = LayoutContext.create();
    this.fileField.addTo(layoutContext);
    this.expandKeywordsBox.addTo(layoutContext);
    layoutContext.finish();
    EditorLayouts layouts = new EditorLayouts();
    // Three column tracks and three row tracks, each with a spacer in the middle. Index 2 skips
    // that spacer at index 1.
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addEditor(this.fileField, 0, 0);
    layouts.addEditor(this.expandKeywordsBox, 2, 0);
    return layouts.getContainer();
  }

  @Override
  protected void dismiss() {
    // If the user declines the overwrite, the dialog stays open.
    if(!FileWritableValidator.confirmOverwrite(this.fileField.getFile(), SaveAsStrings.getSaveAsText(), this.context)) {
        return;
    } else {
        super.dismiss();
    }

  }

  public File getFormatter() {
    return this.fileField.getFile();
  }

  public void setSelectedFile(File file) {
      // The file is stored as an absolute path, resolved against the working directory, and null
      // clears the field.
      this.fileField.setFile(file != null?file.getAbsoluteFile():null);
  }

  public boolean isExpandKeywords() {
    return this.expandKeywordsBox.isSelected();
  }
}
