/*
 * Command that writes one patch file holding the uncommitted changes of a single working-copy
 * path, by diffing BASE against WORKING at the chosen depth. It uses the diff client setup shared
 * with MultiFilePatchWriter and shows a notice once the file is written.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class LocalPatchWriter implements SimpleCommand {
   private final RepoPath entry;
   private final SvnDepth2 depth;
   private final File patchFile;
   private final SVNDiffOptions diffOptions;
   private final ValueSource owner;

   public LocalPatchWriter(RepoPath entry, SvnDepth2 depth, File patchFile, SVNDiffOptions diffOptions, ValueSource owner) {
      this.entry = entry;
      this.depth = depth;
      this.patchFile = patchFile;
      this.diffOptions = diffOptions;
      this.owner = owner;
   }

   @lombok.SneakyThrows
   @Override
   public void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) {
      CommandRouter.debug("Local patch for " + this.entry + " to " + this.patchFile + " (depth=" + this.depth + ")");
      // The entry's own file is the diff generator's base path, so paths in the patch are written
      // relative to it.
      SVNDiffClient client = MultiFilePatchWriter.createDiffClient(clientFactory, settings, cancelFlag, this.diffOptions, this.entry.getFile());
      File file = this.entry.getFile();

      try {
         // Opening the stream replaces any existing content of the patch file.
         FileOutputStream stream = new FileOutputStream(this.patchFile);

         try {
            // diff of the working copy against its base revision
            client.doDiff(file, SVNRevision.BASE, file, SVNRevision.WORKING, this.depth.toSvnDepth(), false, stream, null);
         } finally {
            stream.close();
         }
      } catch (IOException e) {
         // I/O failures are rethrown as ClientException. Any exception skips the rest of the
         // method, so the notice appears only after a diff that completed.
         throw new ClientException(e);
      }

      Dialogs.showNotice(
         PatchTexts.getCreatePatchText(),
         "Patch generated.",
         "The patch for " + this.entry.getDisplayName() + " has been generated at " + this.patchFile.getAbsolutePath() + ".",
         this.owner
      );
   }
}
