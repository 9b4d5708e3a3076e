/*
 * Command that appends the local changes of a list of working-copy entries to one patch file; it
 * also provides createDiffClient, the client setup shared with LocalPatchWriter. execute opens the
 * output once and builds one client. It then walks the entries through a ProgressIterator, which
 * reports progress with each entry's name, and diffs BASE against WORKING for each. The optional
 * entry only supplies the base path that patch paths are made relative to.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.wc.DefaultSVNDiffGenerator;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class MultiFilePatchWriter implements SimpleCommand {
   private final RepoPath entry;
   private final File patchFile;
   private final SVNDiffOptions diffOptions;
   private final ValueSource owner;
   private final List entries;

   public static SVNDiffClient createDiffClient(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag, SVNDiffOptions diffOptions, File basePath) {
      // The nested handlers connect the client's events to the execution settings and cancel flag,
      // which is how a long diff is made cancellable.
      SVNDiffClient client = clientFactory.createCustomClient(new CancellableEventHandler(new CancellableEventHandler2(settings, cancelFlag)));
      DefaultSVNDiffGenerator generator = new DefaultSVNDiffGenerator();
      generator.setOptions(clientFactory.getOptions());
      generator.setDiffOptions(diffOptions);
      // A null base path is passed through unchanged when the command has no base entry.
      generator.setBasePath(basePath);
      client.setDiffGenerator(generator);
      return client;
   }

   public MultiFilePatchWriter(List entries, File patchFile, SVNDiffOptions diffOptions, RepoPath entry, ValueSource owner) {
      this.entries = entries;
      this.entry = entry;
      this.patchFile = patchFile;
      this.diffOptions = diffOptions;
      this.owner = owner;
   }

   @lombok.SneakyThrows
   @Override
   public void execute(ClientFactory clientFactory, ExecutionSettings settings, CancelFlag2 cancelFlag) {
      try {
         // The file is truncated once here, and every entry's diff is appended to this same
         // stream.
         OutputStream stream = new FileOutputStream(this.patchFile);

         try {
            File basePath = this.entry != null ? this.entry.getFile() : null;
            SVNDiffClient client = createDiffClient(clientFactory, settings, cancelFlag, this.diffOptions, basePath);
            ProgressIterator iterator = new ProgressIterator(this.entries, settings, "Creating patch for {0}");

            // all files are written into the same patch, one by one
            while (iterator.hasNext()) {
               RepoPath current = iterator.nextEntry();
               CommandRouter.debug("Local patch for " + current + " to " + this.patchFile);
               File file = current.getFile();
               // Depth EMPTY diffs only the entry itself, so a directory in the list contributes
               // its own changes but not its children's.
               client.doDiff(file, SVNRevision.BASE, file, SVNRevision.WORKING, SVNDepth.EMPTY, false, stream, null);
            }

            // The count shown is the size of the whole entry list.
            Dialogs.showNotice(
               PatchTexts.getCreatePatchText(),
               "Patch generated.",
               "The patch for " + this.entries.size() + " files has been generated at " + this.patchFile.getAbsolutePath() + ".",
               this.owner
            );
         } finally {
            stream.close();
         }
      } catch (IOException e) {
         throw new ClientException(e);
      }
   }
}
