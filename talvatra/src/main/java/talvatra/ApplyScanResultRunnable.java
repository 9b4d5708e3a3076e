/*
 * Runs on the event thread after ResolveAndRunTask has resolved the repository root, which arrives
 * here as target. It builds a tag/branch layout for that root, loads it with the owner's location
 * into the owner's clientCache dialog and asks the user to confirm. After confirmation it reads
 * the user's choices back from that dialog, builds a log context and submits a RevisionGraphJob to
 * the profile. All other inputs come from the owner's package-visible fields.
 */
package talvatra;

class ApplyScanResultRunnable implements Runnable {

   final RepositoryLocation target;
   final ResolveAndRunTask owner;

   ApplyScanResultRunnable(ResolveAndRunTask owner, RepositoryLocation target) {
      this.owner = owner;
      this.target = target;
   }

   public void run() {
      TagBranchLayout layout;
      try {
         // A LayoutException ends the runnable quietly, so no dialog is shown and no job is
         // submitted.
         layout = LayoutResolver.configureLayout(this.owner.config.getState(), this.owner.location, this.target, false, this.owner.monitor);
      } catch(LayoutException e) {
         return;
      }

      this.owner.outer.clientCache.setInput(this.owner.location, this.target, this.owner.notifyChanges, layout);
      // If the user cancels, nothing is built or submitted.
      if(!Dialogs.confirm(this.owner.outer.clientCache, this.owner.monitor)) {
         return;
      }

      // These three values are the user's choices, so they are read only after confirmation.
      RepositoryLocation sourceUrl = this.owner.outer.clientCache.getFormatter();
      boolean fullDepth = this.owner.outer.clientCache.isSaveLines();
      LogCacheMode cacheMode = this.owner.outer.clientCache.getFormatterContext();
      LogActionContext logContext = LogActionContext.create(this.owner.outer.settings, this.owner.outer.connectorFactory, this.owner.config.createSession(this.owner.outer.profile), this.owner.outer.svnClient, this.owner.config.getPresenter(), this.owner.outer.profile, this.owner.config.getNotifier());
      // The launcher gets the inverse of notifyChanges.
      RevisionGraphLauncher graphIntegration = new RevisionGraphLauncher(!this.owner.notifyChanges, logContext.getContext().getDebugLog(), null);
      // The start revision pairs the owner's location with the profile's revision, which may be
      // null.
      RevisionLocation startRevision = RevisionLocation.ofNullable(this.owner.location, this.owner.outer.profile.getRevision());
      this.owner.outer.profile.submit(new RevisionGraphJob(startRevision, sourceUrl, this.target, this.target, fullDepth, cacheMode, graphIntegration, logContext, this.owner.progress, this.owner.monitor));
   }
}
