/*
 * Writes a diff between two repository URLs at two revisions into a file, using SVNKit's
 * SVNDiffClient. The patch request's spec supplies the URLs, revisions, depth and ignore-ancestry
 * flag, and the request itself supplies the diff options. The client's event handler is built
 * around the cancel flag and the execution settings.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.wc.DefaultSVNDiffGenerator;
import org.tmatesoft.svn.core.wc.SVNDiffClient;
import org.tmatesoft.svn.core.wc.SVNRevision;

final class PatchDiffOperation implements SimpleCommand {

    private final PatchRequest patchSpec;

    private final File outputFile;

    public PatchDiffOperation(PatchRequest patchSpec, File outputFile) {
        this.patchSpec = patchSpec;
        this.outputFile = outputFile;
    }

    public void execute(ClientFactory clientFactory, ExecutionSettings executionSettings, CancelFlag2 cancelFlag) throws SVNException {
        // The operation is marked cancellable before any work starts.
        cancelFlag.setCancellable(true);

        PatchDiffSpec spec = patchSpec.getSpec();

        SVNURL source = spec.getSource().getUrl();
        SVNURL target = spec.getTarget().getUrl();

        SVNRevision fromRevision = AbstractProjectTask.toRevision(spec.getSourceRevision());
        SVNRevision toRevision = AbstractProjectTask.toRevision(spec.getTargetRevision());

        AbstractProjectTask.log.info("Diff " + spec.getSource() + " (" + spec.getSourceRevision() + ") and " + spec.getTarget() + " (" + spec.getTargetRevision() + ");"
                + spec.getDepth() + ";" + spec.isIgnoreAncestry());
        try {
            CancellableEventHandler eventHandler = new CancellableEventHandler(new CancellableEventHandler2(executionSettings, cancelFlag));
            SVNDiffClient diffClient = clientFactory.createCustomClient(eventHandler);

            // The output file is opened before the diff runs. A failed diff can leave a partial
            // file behind, and the finally block closes the stream in every case.
            FileOutputStream fileOutputStream = new FileOutputStream(outputFile);
            try {
                DefaultSVNDiffGenerator diffGenerator = new DefaultSVNDiffGenerator();
                // The generator takes the client's general options, then the request's diff
                // options, before it is installed on the client.
                diffGenerator.setOptions(diffClient.getOptions());
                diffGenerator.setDiffOptions(this.patchSpec.getDiffOptions());
                diffClient.setDiffGenerator(diffGenerator);

                // SVNKit's parameter says whether to use ancestry, so it receives the negation of
                // the ignore-ancestry flag.
                diffClient.doDiff(source, fromRevision, target, toRevision, spec.getDepth().toSvnDepth(), !spec.isIgnoreAncestry(), fileOutputStream);
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            // I/O failures from opening or closing the file are wrapped in ClientException, while
            // SVNException from the diff propagates unchanged.
            throw new ClientException(e);
        }
    }
}
