/*
 * Dialog page for writing a patch of local working-copy changes; it collects an output file, a
 * recursion depth and diff options. The constructor registers the file field with the visitor
 * listener so that visit checks it through validateFile; RepositoryPatchFilePage reuses both
 * validateFile and createFileChooser. createContentPanel binds the three fields to one layout
 * context before laying them out. apply resets the fields each time the page is applied, and the
 * getters pass the chosen values to the caller; saveSettings persists only the diff options.
 */
package talvatra;

import java.io.File;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.wc.SVNDiffOptions;

final class LocalPatchFilePage extends ToggleAction3 implements ActionVisitor {
   private final FileChooserField fileChooser;
   private final RecursionOptionsPanel depthSelector;
   private final PatchOptionsPanel diffOptionsPanel;

   public static FileChooserField createFileChooser(ValueSource owner) {
      // The same completer is passed as both filter arguments of the chooser, so only files
      // matching the *.diff pattern are offered.
      FileExtensionCompleter completer = new FileExtensionCompleter("Patch File", "*.diff");
      FileAcceptor acceptor = FileWritableValidator.createValidator(Messages2.getFileValidationText(), owner);
      return new FileChooserField(PatchTexts.getOutputFileLabel(), FileChooserFactory.create(completer, acceptor, completer, null), owner);
   }

   public static void validateFile(FileChooserField field) throws ValidationException {
      File file = field.getFile();
      // The checks run in order: a missing path is reported before a relative one, and a relative
      // one before a directory. An absolute path to a file that does not exist yet passes.
      if (file == null) {
         throw new ValidationException("Please enter the file path where the patch should be stored.");
      } else if (!file.isAbsolute()) {
         throw new ValidationException("Please provide an absolute file path.");
      } else if (FileUtil.isDirectory(file, true)) {
         throw new ValidationException("The provided path is a directory.");
      }
   }

   public LocalPatchFilePage(Context context, PatchUrlsSettingsProvider settingsProvider, RecursionSettingsSource recursionSettings, ValueSource owner) {
      super("Create patch file for local changes", "Select where to store the patch file and configure the patch options.", context);
      this.fileChooser = createFileChooser(owner);
      this.depthSelector = new RecursionOptionsPanel(recursionSettings, owner);
      this.diffOptionsPanel = new PatchOptionsPanel(settingsProvider);
      this.setPageTitle(PatchTexts.getCreatePatchText());
      this.getConfirmAction().setLabel(PatchTexts.getCreatePatchAction());
      this.getVisitorListener().onVisit(this.fileChooser, this);
   }

   @Override
   public void visit(FormElement element) throws ValidationException {
      // Only the file chooser is registered with this visitor, so any other element here is a
      // programming error.
      Preconditions.assertTrue(element == this.fileChooser);
      validateFile(this.fileChooser);
   }

   @Override
   protected JComponent createContentPanel() {
      // All fields must be bound before finish is called.
      LayoutContext layoutContext = LayoutContext.create();
      this.fileChooser.bindTo(layoutContext);
      this.depthSelector.setSettings(layoutContext);
      this.diffOptionsPanel.bindTo(layoutContext);
      layoutContext.finish();
      EditorLayouts layouts = new EditorLayouts();
      layouts.addColumnNoStretch();
      layouts.addColumnBetweenEditorComponents();
      layouts.addColumnStretchOnResize();
      // Rows are 0 file chooser, 1 separator, 2 diff options, 3 gap and 4 depth selector; the two
      // option panels span all three columns.
      layouts.addRowNoStretch();
      layouts.addRowSeparator();
      layouts.addRowNoStretch();
      layouts.addRowBetweenComponents();
      layouts.addRowNoStretch();
      layouts.addEditor(this.fileChooser, 0, 0);
      layouts.addComponent(this.diffOptionsPanel.createPanel(null), 2, 0, 1, 3);
      layouts.addComponent(this.depthSelector.createComponent(null), 4, 0, 1, 3);
      return layouts.getContainer();
   }

   @Override
   protected void apply(boolean initial) {
      // The initial flag is ignored. Diff options are reloaded from stored settings and the depth
      // goes back to DEFAULT on every apply, so a depth chosen earlier is not kept.
      this.diffOptionsPanel.loadSettings();
      this.depthSelector.setSelected(SvnDepth2.DEFAULT);
   }

   public SvnDepth2 getDepth() {
      return this.depthSelector.getSelected();
   }

   public File getPatchFile() {
      return this.fileChooser.getFile();
   }

   public SVNDiffOptions getDiffOptions() {
      // Builds a new SVNDiffOptions from the panel's current state on each call.
      return this.diffOptionsPanel.createDiffOptions();
   }

   public void setDepthEnabled(boolean enabled) {
      this.depthSelector.setEnabled(enabled);
   }

   public void saveSettings() {
      this.diffOptionsPanel.saveSettings();
   }
}
