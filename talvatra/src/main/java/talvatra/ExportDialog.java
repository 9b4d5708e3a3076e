/*
 * Export form that collects a revision scope, output file, changed-paths flag, format and optional
 * XSLT file, and exposes them through getters that are read after confirmation.
 * ExportFormatListener reacts to format changes by calling updateOutputExtension and
 * updateXsltVisibility, which share currentFormat to remember the last non-transform format. The
 * output and XSLT files are checked twice: by visit during form validation, and again in dismiss
 * before the dialog closes.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.io.File;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ExportDialog extends TaskDialog implements ActionVisitor {
  private final CheckBoxField includeRevisions;
  private final FileChooserField outputChooser;
  private final FileAcceptor outputFileChooser;
  private final CheckBoxItem includeChangedPaths;
  private final FileChooserField xsltChooser;
  private final FileAcceptor xsltFileChooser;
  private final RadioGroup formatSelector;

  /**
   * Last format whose extension the output file name is assumed to carry; a custom transform never
   * replaces it.
   */
  private ExportFormat currentFormat = null;

  public ExportDialog(File outputFile, boolean changedPaths, ExportFormat format, File styleSheetFile, boolean selectedOnly, ValueSource listener) {
    super(LogTexts.getExportName(), LogTexts.getExportDescription());
    this.includeRevisions = CheckBoxField.create("Export", "All revisions", "Selected revisions", false);
    // The TRUE choice can be picked only when selectedOnly is true, and the box always starts
    // unchecked.
    this.includeRevisions.setValueEnabled(Boolean.TRUE, selectedOnly);
    this.includeRevisions.setChecked(false);
    this.outputFileChooser = FileWritableValidator.createValidator("Choose Output File", listener);
    this.outputChooser = new FileChooserField("Output file", FileChooserFactory.create(null, this.outputFileChooser, null, "Chooser Output File"), listener);
    this.outputChooser.setWidth(30);
    this.includeChangedPaths = new CheckBoxItem("Include changed paths");
    this.includeChangedPaths.setSelected(changedPaths);
    GlobRule xsltFilter = new GlobRule("XSLT-files", "*.xsl");
    this.xsltFileChooser = new FileReadableValidator("Chooser XSLT-File", listener);
    this.xsltChooser = new FileChooserField("XSLT-File", FileChooserFactory.create(xsltFilter, this.xsltFileChooser, "Choose XSLT-File"), listener);
    this.formatSelector = RadioGroup.createWithGroup("Format", new TableGridGroup());
    this.formatSelector.setValueFrom(ExportFormat.XML);
    this.formatSelector.setValueFrom(ExportFormat.HTML);
    this.formatSelector.setValueFrom(ExportFormat.TEXT);
    this.formatSelector.setValueFrom(ExportFormat.TRANSFORM);
    this.formatSelector.addListener(new ExportFormatListener(this));
    this.outputChooser.setFile(outputFile);
    this.xsltChooser.setFile(styleSheetFile);
    // A null stored format falls back to XML, so the selector and currentFormat never start empty.
    this.currentFormat = format != null ? format : ExportFormat.XML;
    this.formatSelector.setValue((Object) this.currentFormat);
    this.getRegistrar().register(this.outputChooser, this);
    this.getRegistrar().register(this.xsltChooser, this);
    this.getRegistrar().register(this.formatSelector, this);
    // Enables the XSLT chooser only when the initial format is the custom transform.
    this.updateXsltVisibility();
    this.setTitle(LogTexts.getExportTitle());
  }

  /**
   * Raises a ValidationException when the given element is the output chooser or the XSLT chooser
   * and it holds no file; other elements pass.
   */
  public void visit(FormElement element) throws ValidationException {
    if (element == this.outputChooser && this.outputChooser.getFile() == null) {
      throw new ValidationException("Please select an output file.");
    }
    if (element == this.xsltChooser && this.xsltChooser.getFile() == null) {
      throw new ValidationException("Please select an XSLT-file which will be used to transform the output.");
    }
  }

  @Override
  protected JComponent createContentPanel() {
    // The registry gets the four form editors; the changed-paths box is placed directly as a
    // component further down.
    FormRegistry registry = FormRegistry.create();
    this.includeRevisions.addTo(registry);
    this.outputChooser.addTo(registry);
    this.formatSelector.addTo(registry);
    this.xsltChooser.addTo(registry);
    registry.finish();
    // Only column 2 stretches, and a gap column separates it from column 0. Each row call adds the
    // next row index, 0 through 9, and the positions passed to addEditor and addComponent refer to
    // those indices, so inserting a row shifts every later placement.
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowSeparator();
    layouts.addRowNoStretch();
    layouts.addRowStretchIfRequired();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addEditor(this.includeRevisions, 0, 0);
    layouts.addEditor(this.outputChooser, 2, 0);
    layouts.addComponent(this.includeChangedPaths.getComponent(), 4, 2);
    // The format selector sits at row 6 with the extra 2 and 1 arguments, while the XSLT field
    // goes in row 9, column 2, after stretchable row 7 and gap row 8.
    layouts.addEditor(this.formatSelector, 6, 0, 2, 1);
    layouts.addComponent(EditorLayouts.createEditor(this.xsltChooser), 9, 2);
    JComponent container = layouts.getContainer();
    if (container == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return container;
  }

  @Override
  protected void dismiss() {
    // Returning without calling super.dismiss keeps the dialog open when the output file's
    // validator does not accept it.
    File file = this.outputChooser.getFile();
    if (!this.outputFileChooser.accepts(file)) {
      return;
    }
    // The XSLT file is checked only when the custom transform is selected; otherwise it is ignored
    // here.
    File xsltFile = this.formatSelector.getValue() == ExportFormat.TRANSFORM ? this.xsltChooser.getFile() : null;
    if (xsltFile != null && !this.xsltFileChooser.accepts(xsltFile)) {
      return;
    }
    super.dismiss();
  }

  public boolean isIncludeRevisions() {
    return this.includeRevisions.isChecked();
  }

  @NotNull
  public File getFormatter() {
    File file = Preconditions.requireNonNull(this.outputChooser.getFile());
    if (file == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return file;
  }

  @NotNull
  public ExportFormat getFormatterContext() {
    ExportFormat format = (ExportFormat) this.formatSelector.getValue();
    if (format == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    }
    return format;
  }

  public File getXsltFile() {
    return this.xsltChooser.getFile();
  }

  public boolean isIncludeChangedPaths() {
    return this.includeChangedPaths.isSelected();
  }

  final void updateOutputExtension() {
    // Renames the output file's extension to match a newly chosen format. Example: with
    // currentFormat XML, file log.xml and a switch to HTML, the old extension is xml, 3 characters
    // are cut to leave "log.", and html is appended, giving log.html in the same directory.
    // Choosing TRANSFORM leaves currentFormat untouched, so going XML, then TRANSFORM, then HTML
    // still turns log.xml into log.html.
    ExportFormat previous = this.currentFormat;
    ExportFormat format = (ExportFormat) this.formatSelector.getValue();
    if (format != ExportFormat.TRANSFORM && previous != format) {
      this.currentFormat = format;
      File file = this.outputChooser.getFile();
      // currentFormat is already updated at this point, so a file chosen later is not renamed for
      // this change.
      if (file == null) {
        return;
      }
      String oldExtension = previous != null ? getFormatExtension(previous) : getFormatExtension(Preconditions.requireNonNull(previous));
      if (oldExtension == null) {
        return;
      }
      String newExtension = getFormatExtension(format);
      if (newExtension == null) {
        return;
      }
      String name = file.getName();
      // Names that don't end with the old extension, such as a custom name, are left alone.
      if (!name.endsWith("." + oldExtension)) {
        return;
      }
      String newName = name.substring(0, name.length() - oldExtension.length()) + newExtension;
      this.outputChooser.setFile(new File(file.getParentFile(), newName));
      return;
    }
  }

  final void updateXsltVisibility() {
    ExportFormat format = (ExportFormat) this.formatSelector.getValue();
    this.xsltChooser.setEnabled(format == ExportFormat.TRANSFORM);
  }

  @Nullable
  private static String getFormatExtension(@NotNull ExportFormat format) {
    if (format == null) {
      throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
    }
    if (format == ExportFormat.HTML) {
      return "html";
    }
    if (format == ExportFormat.TEXT) {
      return "txt";
    }
    if (format == ExportFormat.TRANSFORM) {
      return null;
    }
    if (format == ExportFormat.XML) {
      return "xml";
    }
    throw new UnexpectedStateException(String.valueOf(format));
  }
}
