/*
 * Action that opens a dialog for creating a patch between two repository locations or revisions,
 * then runs the diff as a background command once the dialog is confirmed. onEnter builds one
 * RepositoryPatchFilePage on first use and keeps it for later invocations. It preselects the
 * source from the current selection and shows the page through Dialogs.confirm. When that returns
 * true, the page's settings are saved through dispose, and its patch request and output file go
 * into a PatchDiffOperation that SimpleCommandJob runs.
 */
package talvatra;

public final class CreatePatchAction extends ContextualAction {
   private final PatchUrlsSettingsProvider context;
   private final ViewContext repositoryModel;
   private final RevisionChooserContext logSource;
   private final RecursionSettingsSource settings;
   private final WindowContext wizardModel;
   private final ProjectView resourceContext;
   private RepositoryPatchFilePage patchPage;

   public CreatePatchAction(
      ActionContext actionContext,
      PatchUrlsSettingsProvider context,
      ViewContext repositoryModel,
      RevisionChooserContext logSource,
      RecursionSettingsSource settings,
      WindowContext wizardModel,
      ProjectView resourceContext
   ) {
      super(actionContext);
      this.context = context;
      this.repositoryModel = repositoryModel;
      this.logSource = logSource;
      this.settings = settings;
      this.wizardModel = wizardModel;
      this.resourceContext = resourceContext;
      actionContext.register(this);
   }

   /**
    * Availability depends only on the context being non-null; any non-null context enables the
    * action.
    */
   protected boolean canEnter(ActionContext actionContext) {
      if (actionContext == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         return true;
      }
   }

   protected void onEnter(ActionContext actionContext) {
      if (actionContext == null) {
         throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
      } else {
         final Context window = this.resourceContext.getProjectContext();
         ValueSource owner = window.getOwner();
         // The page is created once and reused, so values entered in an earlier invocation stay in
         // its fields.
         if (this.patchPage == null) {
            this.patchPage = new RepositoryPatchFilePage(
               window, this.context, this.settings, this.repositoryModel, this.logSource, owner
            );
         }

         // preselect the selected file, otherwise the selected directory
         if (this.resourceContext.getProject() != null) {
            // A single selected item takes precedence over the target node; with no project, a
            // null source clears the profile and both paths in the diff panel.
            ConflictEntry file = actionContext.getItems().getSingleItem();
            if (file != null) {
               this.patchPage.setSource(file);
            } else {
               this.patchPage.setSource(actionContext.getTargets().getNode());
            }
         } else {
            this.patchPage.setSource((VersionedNode)null);
         }

         if (Dialogs.confirm(this.patchPage, owner)) {
            // dispose saves the diff options, and the request is read from the page's fields
            // afterwards; reading it also records the source/target pair in the recent list.
            this.patchPage.dispose();
            PatchDiffOperation operation = new PatchDiffOperation(this.patchPage.getPatchRequest(), this.patchPage.getPatchFile());
            SimpleCommandJob.run(window, operation);
         }
      }
   }

   @Override
   protected void onEnterGeneric(Condition condition) {
      // The cast throws ClassCastException if the condition is not an ActionContext.
      this.onEnter((ActionContext)condition);
   }

   @Override
   protected boolean canEnterGeneric(Condition condition) {
      return this.canEnter((ActionContext)condition);
   }
}
