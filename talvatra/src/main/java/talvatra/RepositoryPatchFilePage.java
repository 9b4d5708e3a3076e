/*
 * Dialog page for a patch between two repository locations or revisions. The basic tab holds the
 * RepositoryDiffPanel and the output file chooser, and the advanced tab holds PatchOptionsPanel2.
 * The diff panel and file chooser are registered for validation at construction. setSource
 * preloads the diff panel, getPatchRequest and getPatchFile read the confirmed input, and dispose
 * saves the diff options.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.io.File;

import javax.swing.JComponent;

final class RepositoryPatchFilePage extends ToggleAction3 implements ActionVisitor {
   private final RepositoryDiffPanel targetsPanel;
   private final PatchOptionsPanel2 optionsPanel;
   private final FileChooserField fileChooser;
   private final PatchUrlsSettingsProvider settingsProvider;

   public RepositoryPatchFilePage(Context context, PatchUrlsSettingsProvider settingsProvider, RecursionSettingsSource recursionSettings, ViewContext viewContext, RevisionChooserContext chooserContext, ValueSource owner) {
      super(
         "Create patch file between different repository locations or commits",
         "Select the two different repository locations or commits and select the file where the patch should be stored.",
         context
      );
      this.targetsPanel = new RepositoryDiffPanel(viewContext, chooserContext, owner);
      this.optionsPanel = new PatchOptionsPanel2(recursionSettings, settingsProvider, owner);
      this.fileChooser = LocalPatchFilePage.createFileChooser(owner);
      this.settingsProvider = settingsProvider;
      this.setPageTitle(PatchTexts.getPatchBetweenUrlsText());
      this.initDefaults();
      // Runs after initDefaults, so the diff panel's fields and the file chooser are registered
      // only once the page is set up.
      this.registerListeners(this.getVisitorListener());
   }

   @Override
   public void visit(FormElement element) throws ValidationException {
      // The diff panel's fields report to that panel's own visitor, so only the file chooser
      // reaches this method.
      Preconditions.assertTrue(element == this.fileChooser);
      LocalPatchFilePage.validateFile(this.fileChooser);
   }

   @Override
   protected void apply(boolean initial) {
      // Revisions are reset only on the initial apply, while the advanced options return to their
      // defaults on every apply.
      this.targetsPanel.refreshRevisions(initial);
      this.optionsPanel.reset();
   }

   @Override
   protected JComponent createContentPanel() {
      // Each tab gets its own layout context, which is bound and finished before that tab's panel
      // is built.
      LayoutContext basicContext = LayoutContext.create();
      this.targetsPanel.bindModel(basicContext);
      this.fileChooser.bindTo(basicContext);
      basicContext.finish();
      LayoutContext advancedContext = LayoutContext.create();
      this.optionsPanel.bindModel(advancedContext);
      advancedContext.finish();
      TableGridGroup group = new TableGridGroup();
      EditorLayouts layouts = new EditorLayouts();
      // The group passed to the diff panel lets its label column line up with the file chooser's
      // label in column 0.
      layouts.addColumnStretchIfRequired(0, group);
      layouts.addColumnBetweenEditorComponents();
      layouts.addColumnStretchOnResize();
      layouts.addRowNoStretch();
      layouts.addRowSeparator();
      layouts.addRowNoStretch();
      // Row 0 holds the diff panel across all three columns, and row 2 holds the output file
      // field.
      layouts.addComponent(this.targetsPanel.createPanel(group), 0, 0, 1, 3);
      layouts.addEditor(this.fileChooser, 2, 0);
      JComponent component = RepositoryDiffPanel.createTabs(layouts.getContainer(), this.optionsPanel.createPanel());
      if (component == null) {
         throw new IllegalStateException("@NotNull method must not return null");
      } else {
         return component;
      }
   }

   public PatchRequest getPatchRequest() {
      // Building the request also stores the source/target pair in the recent sources, so it
      // belongs after the dialog has been confirmed.
      return new PatchRequest(this.targetsPanel.buildSpec(this.optionsPanel.isIgnoreAncestry(), this.optionsPanel.getDepth()), this.optionsPanel.getDiffOptions());
   }

   public File getPatchFile() {
      return this.fileChooser.getFile();
   }

   public void setSource(VersionedNode node) {
      // Passing false lets both path trees accept either node kind, whatever the given node is.
      this.targetsPanel.setSource(node, false, this.settingsProvider.getPatchUrlsSettings());
   }

   public void dispose() {
      // Saves the diff options; the ignore-ancestry choice and depth are not persisted.
      this.optionsPanel.dispose();
   }

   private void registerListeners(ComponentVisitorListener listener) {
      this.targetsPanel.registerListeners(listener);
      listener.onVisit(this.fileChooser, this);
   }
}
