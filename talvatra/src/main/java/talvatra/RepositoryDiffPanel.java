/*
 * Form for choosing what a repository patch compares: a repository profile, then a from path and
 * revision and a to path and revision. setSource fills the profile list, the recent-pairs popup
 * and both path trees from a selected node. visit and validate check the input, and buildSpec
 * turns it into a PatchDiffSpec and records the pair in the PatchUrlsSettings passed to the last
 * setSource. Both trees read the profile selection from one shared list model, and the to-revision
 * selector is built from both trees. setSource must run before buildSpec.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.List;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JTabbedPane;

public final class RepositoryDiffPanel implements ActionVisitor {
   private final RepositoryProfiles repositoryModel;
   private final OptionsGroup profileField;
   private final RepositoryTree sourcePathField;
   private final RevisionSelectorPanel sourceRevisionField;
   private final RepositoryTree targetPathField;
   private final RevisionSelectorPanel targetRevisionField;
   /**
    * Set by setSource and used by buildSpec to record history; it is null until the first
    * setSource.
    */
   private PatchUrlsSettings resultSink;
   /**
    * Location of the last node loaded, used to skip reloading when setSource is called again for
    * the same place.
    */
   private RepositoryLocation currentLocation;

   /**
    * The basic tab is added first, so it is the one selected initially.
    */
   public static JComponent createTabs(JComponent basic, JComponent advanced) {
      JTabbedPane pane = new JTabbedPane();
      pane.add("Basic", basic);
      pane.add("Advanced", advanced);
      return pane;
   }

   public RepositoryDiffPanel(ViewContext viewContext, RevisionChooserContext chooserContext, ValueSource owner) {
      this.repositoryModel = viewContext.getClient().getProfileList();
      this.profileField = new OptionsGroup(new ChangeSetListModel(PatchTexts.getRepositoryLabel()), true, "History");
      // Both trees take the same model, so selecting a profile scopes both paths to it.
      this.sourcePathField = RepositoryTree.createFromTree(PatchTexts.getFromPathLabel(), viewContext, (ChangeSetListModel)this.profileField.getModel(), owner, false);
      this.sourceRevisionField = LogBrowser.createRevisionSelector(PatchTexts.getFromRevisionLabel(), this.sourcePathField, chooserContext, owner);
      this.targetPathField = RepositoryTree.createFromTree(PatchTexts.getToPathLabel(), viewContext, (ChangeSetListModel)this.profileField.getModel(), owner, false);
      this.targetRevisionField = this.createRevisionField(this.sourcePathField, this.targetPathField, chooserContext, owner);
   }

   public void validate() throws ValidationException {
      RevisionLocation source = this.sourcePathField.getRevisionLocation(false);
      RevisionLocation target = this.targetPathField.getRevisionLocation(false);
      // If either location is missing this check passes; the per-field checks in visit report
      // missing paths.
      if (source != null && target != null) {
         if (!CompareUtils.equalsNullSafe(source.getLocation(), target.getLocation())) {
            return;
         }

         // Reaching here means both paths point to the same location. For example, revisions 10
         // and 12 pass, while 10 and 10, or two null revision values, fail.
         if (!CompareUtils.equalsNullSafe(this.sourceRevisionField.getRevisionValue(), this.targetRevisionField.getRevisionValue())) {
            return;
         }

         throw new ValidationException("Please provide different source and target path and revision.");
      }
   }

   public void setSource(VersionedNode node, boolean restrictToNodeType, PatchUrlsSettings settings) {
      this.resultSink = settings;
      List profiles = this.repositoryModel.getProfiles();
      ((ChangeSetListModel)this.profileField.getModel()).setChangeSets(profiles);
      this.populateMenu(settings);
      RepositoryLocation location = node != null ? node.getUrlInfo() : null;
      RepositoryProfile profile;
      RepositoryPath path;
      if (location != null) {
         // keep the user's input if the location has not changed
         if (this.currentLocation != null && location.equals(this.currentLocation)) {
            // Returning here leaves the profile, paths and revisions the user entered untouched.
            return;
         }

         profile = this.repositoryModel.findProfileByUrl(location);
         if (profile != null) {
            // The path is made relative to the matching profile's URL; with no matching profile it
            // stays null and both trees are cleared.
            path = location.getRelativePath(profile.getSvnUrl());
         } else {
            path = null;
         }
      } else {
         profile = null;
         path = null;
      }

      // A null location also resets this field, so the next non-null location is always loaded.
      this.currentLocation = location;
      ((ChangeSetListModel)this.profileField.getModel()).setSelectedChangeSet(profile);
      // Without restriction both node kinds are allowed; with it, only the kind matching the node
      // is allowed. Both trees start at the same path, so validate rejects the pair until the path
      // or a revision is changed.
      this.sourcePathField.setAllowedTypes(!restrictToNodeType || node instanceof NodeInfo, !restrictToNodeType || node instanceof ConflictEntry);
      this.sourcePathField.loadPath(path);
      this.targetPathField.setAllowedTypes(!restrictToNodeType || node instanceof NodeInfo, !restrictToNodeType || node instanceof ConflictEntry);
      this.targetPathField.loadPath(path);
   }

   public void registerListeners(ComponentVisitorListener listener) {
      // The profile field and both trees report to this visitor, while each revision field
      // registers its own checks.
      listener.onVisit(this.profileField, this);
      this.sourceRevisionField.register(listener);
      this.targetRevisionField.register(listener);
      listener.onVisit(this.sourcePathField, this);
      listener.onVisit(this.targetPathField, this);
   }

   public JComponent createPanel(TableGridGroup group) {
      EditorLayouts layouts = new EditorLayouts();
      layouts.addColumnIndentation();
      layouts.addColumnStretchIfRequired(0, group);
      layouts.addColumnBetweenEditorComponents();
      layouts.addColumnStretchOnResize();
      layouts.addRowNoStretch();
      layouts.addRowSeparator();
      layouts.addRowNoStretch();
      layouts.addRowBetweenComponents();
      layouts.addRowNoStretch();
      layouts.addRowBetweenComponents();
      layouts.addRowNoStretch();
      layouts.addRowSeparator();
      layouts.addRowNoStretch();
      layouts.addRowBetweenComponents();
      layouts.addRowNoStretch();
      layouts.addRowBetweenComponents();
      layouts.addRowNoStretch();
      // Rows are 0 profile, 2 From separator, 4 and 6 source path and revision, 8 To separator,
      // and 10 and 12 target path and revision; odd rows are spacing. Editors sit in column 1,
      // after the indentation column, under separators that span all four columns.
      layouts.addComponent(this.profileField.getLabel(), 0, 0, 1, 2);
      layouts.addComponent(this.profileField.getComponent(), 0, 3);
      layouts.addComponent(LabelSeparatorPanel.create(PatchTexts.getFromLabel()), 2, 0, 1, 4);
      layouts.addEditor(this.sourcePathField, 4, 1);
      layouts.addEditor(this.sourceRevisionField, 6, 1);
      layouts.addComponent(LabelSeparatorPanel.create(PatchTexts.getToLabel()), 8, 0, 1, 4);
      layouts.addEditor(this.targetPathField, 10, 1);
      layouts.addEditor(this.targetRevisionField, 12, 1);
      return layouts.getContainer();
   }

   public void bindModel(LayoutContext layoutContext) {
      this.profileField.bindTo(layoutContext);
      this.sourcePathField.bindTo(layoutContext);
      this.sourceRevisionField.bindTo(layoutContext);
      this.targetPathField.bindTo(layoutContext);
      this.targetRevisionField.bindTo(layoutContext);
   }

   public PatchDiffSpec buildSpec(boolean ignoreAncestry, SvnDepth2 depth) {
      // Expects a selected profile and resolvable path locations, which the visit checks require;
      // otherwise the dereferences below throw NullPointerException.
      RepositoryProfile profile = ((ChangeSetListModel)this.profileField.getModel()).getSelectedChangeSet();
      RepositoryLocation profileUrl = profile.getSvnUrl();
      RepositoryLocation source = this.sourcePathField.getRevisionLocation(false).getLocation();
      Long sourceRevision = this.sourceRevisionField.getRevisionValue();
      RepositoryLocation target = this.targetPathField.getRevisionLocation(false).getLocation();
      Long targetRevision = this.targetRevisionField.getRevisionValue();
      PatchSourceSpec spec = PatchSourceSpec.create(profileUrl, source, target);
      // Each built spec is also recorded in the recent sources that populateMenu offers.
      this.resultSink.addLastSource(spec);
      return new PatchDiffSpec(source, sourceRevision, target, targetRevision, depth, ignoreAncestry);
   }

   public void refreshRevisions(boolean reset) {
      // Revisions are reset only when reset is true, which RepositoryPatchFilePage passes on the
      // initial apply; otherwise they keep their values.
      if (reset) {
         this.sourceRevisionField.reset();
         this.targetRevisionField.reset();
      }
   }

   @Override
   public void visit(FormElement element) throws ValidationException {
      // Elements are matched by identity; the profile check requires a selection in the shared
      // list model.
      if (element == this.profileField.getModel()) {
         ((ChangeSetListModel)this.profileField.getModel()).validateName("Please select a Repository Profile.");
      } else if (element == this.sourcePathField) {
         this.sourcePathField.validatePath(false);
      } else if (element == this.targetPathField) {
         this.targetPathField.validatePath(false);
      }
   }

   // offers the recently used source/target pairs in the profile field's popup
   private void populateMenu(PatchUrlsSettings settings) {
      MenuBuilder builder = new MenuBuilder("", false);

      // Saved pairs that PatchApplyTask.create cannot turn into a task, signalled by a null
      // result, are skipped.
      for (PatchSourceSpec spec : (List<PatchSourceSpec>)settings.getLastSources()) {
         PatchApplyTask task = PatchApplyTask.create(spec, (ChangeSetListModel)this.profileField.getModel(), this.sourcePathField, this.targetPathField);
         if (task != null) {
            builder.add(task);
         }
      }

      JMenu menu = builder.getMenu();
      // With no entries the popup menu is removed rather than left empty.
      this.profileField.setPopupMenu(menu.getItemCount() > 0 ? menu.getPopupMenu() : null);
   }

   private RevisionSelectorPanel createRevisionField(
      RepositoryTree sourceTree, RepositoryTree targetTree, RevisionChooserContext chooserContext, ValueSource owner
   ) {
      LayoutProvider holder = chooserContext.getRepositoryHolder();
      // Without a repository holder, the default path formatter labels the log entries.
      LabelProvider2 labelProvider = holder != null ? new LayoutLabelProvider(holder.getLayoutStore()) : PathFormatter2.DEFAULT;
      // The browser's source receives both trees, so the revision log offered for the target is
      // built with access to the source and target paths.
      LogBrowser browser = LogBrowser.createBrowser(new PatchSourceProvider2(this, targetTree, sourceTree, holder, labelProvider, chooserContext), chooserContext, owner, null);
      RevisionSelectorPanel selector = RevisionSelectorPanel.createWithSource(PatchTexts.getToRevisionLabel(), browser);
      LogRevisionBinder.bindPair(new RevisionSelectorModel(selector), new RevisionModelAdapter(targetTree), true);
      return selector;
   }
}
