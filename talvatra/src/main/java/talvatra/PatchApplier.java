/*
 * Applies a patch file to a working copy as a background task. It parses the patch, finds the
 * working copy root and the directory the patch fits, and asks for confirmation when that
 * directory differs from the selected one. A file patch whose base revision is 0 is built from its
 * hunks alone. Every other file patch is first grouped with the rest into one repository fetch of
 * its base revision, then merged into the local file through an SVNKit admin area. Merge
 * candidates go into a DirectoryNode2 tree and failures into a PatchIssue list, and both are then
 * handed to PatchApplyTask2 on the event thread. Locating the directory takes the first 20% of
 * progress, and fetching takes the rest.
 */
package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNProperties;
import org.tmatesoft.svn.core.SVNProperty;
import org.tmatesoft.svn.core.internal.wc.admin.SVNAdminArea;
import org.tmatesoft.svn.core.internal.wc.admin.SVNTranslator;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;
import org.tmatesoft.svn.core.wc.SVNStatusType;

public class PatchApplier extends AbstractProjectTask
{
	/**
	 * Built once from the first name of each keyword group, with every other computeKeywords
	 * argument null; translateEol passes it to SVNTranslator.translate.
	 */
	private static final Map keywords;

	static
	{
		keywords = SVNTranslator.computeKeywords(KeywordCodec.DATE_NAMES[0] + " " +
												 (KeywordCodec.REVISION_NAMES[0] + " " +
												  (KeywordCodec.AUTHOR_NAMES[0] + " " +
												   (KeywordCodec.URL_NAMES[0] + " " +
													(KeywordCodec.ID_NAMES[0] + " " +
													 KeywordCodec.HEADER_NAMES[0])))),
												 null,
												 null,
												 null,
												 null,
												 null,
												 null);
	}

	private final RepoPath targetDirectory;
	private final StatusEntryFactory wcClient;
	/**
	 * The patch file and the options are package-visible because PatchApplyTask2 reads both to
	 * open the result window.
	 */
	final File patchFile;
	final WcTargetContext patchOptions;

	public PatchApplier(RepoPath targetDirectory, StatusEntryFactory wcClient, File patchFile, ClientProvider clientProvider, WcTargetContext patchOptions, ValueSource parent)
	{
		super(clientProvider, parent);
		this.targetDirectory = targetDirectory;
		this.wcClient = wcClient;
		this.patchFile = patchFile;
		this.patchOptions = patchOptions;
	}

	/**
	 * Turns the IOException from applying the patch into a ClientException.
	 */
	@Override
	protected void execute(ClientFactory client, ExecutionSettings params, CancelFlag2 cancelFlag) throws ClientException
	{
		try
		{
			applyPatchToDirectory(client, params, cancelFlag);
		}
		catch (IOException e)
		{
			throw new ClientException(e);
		}
	}

	private void applyPatchToDirectory(ClientFactory client, ExecutionSettings params, CancelFlag2 cancelFlag) throws IOException
	{
		try
		{
			// The patch is read with the client's native charset and a CRLF line separator.
			Patch patch = Patch.parse(new EncodedReaderFactory(new EncodingSpec(client.getOptions().getNativeCharset(), "\r\n")), patchFile.toURI().toURL());

			List files = patch.getFiles();

			// An empty file list, or a format the parser can't read, ends the task with an error
			// and changes nothing.
			if (files.isEmpty())
			{
				Dialogs.showError(ApplyPatchStrings.getApplyPatchName(), "Patch does not contain file information.", "Either the patch is empty or the file format is not supported.", getErrorHandler());
				return;
			}

			File root = WorkingCopy.findWorkingCopyRoot(targetDirectory.getFile(), true);

			// A null root means the selected directory is not inside a working copy, so nothing is
			// applied.
			if (root == null)
			{
				Dialogs.showError(ApplyPatchStrings.getApplyPatchName(), "Could not determine working copy root.", "The patch has to be applied onto a versioned directory.", getErrorHandler());
				return;
			}

			RepoPath target = wcClient.create(root, SVNNodeKind.DIR).getLocation();

			// Searches for a directory whose contents match the patch paths, using the root and
			// the selected directory, and reports progress in the 0 to 0.2 range.
			File location = patch.locate(target.getFile(), targetDirectory.getFile(), ProgressUtil.sub(params, 0, 0.2), cancelFlag);
			LocationEntry2 selectionEntry = location != null ? wcClient.createAlternate(location, SVNNodeKind.DIR) : null;

			RepoPath selection = selectionEntry != null ? selectionEntry.getLocation() : null;

			if (selection == null)
			{
				Dialogs.showError(ApplyPatchStrings.getApplyPatchName(), "No directory could be found to which the patch could be applied.", "Make sure that the patch is actually intended for this working copy.", getErrorHandler());
				return;
			}

			// If the fitting directory is not the selected one, the user must confirm it;
			// declining returns before any file is touched.
			if (!selection.equals(targetDirectory))
			{
				if (!Dialogs.confirm(ApplyPatchStrings.getApplyPatchName(), "Do you want to apply the patch to '" + selection.getPath() + "'?", "The patch does not match your selected directory '" + targetDirectory.getFile().getAbsolutePath() + "' but it can be applied to '" + selection.getFile().getAbsolutePath() + "'", "Apply", false, getErrorHandler()))
					return;
			}

			RepositoryLocation selectionLocation = WorkingCopy.requireUrlOf(selection);
			DirectoryNode2 selectionSource = DirectoryNode2.createRoot();
			// The temp file is the base name from which per-file copies are resolved in both
			// loops.
			File compareFile = createTempCompareFile();

			RevisionFetcher fetcher = new RevisionFetcher(selectionLocation, client.getOptions());
			Map revisions = new HashMap();

			List message = new ArrayList();

			// The first pass sorts the file patches. An unparseable revision becomes an issue,
			// revision 0 is applied at once as a new file, and any other revision is queued in the
			// fetcher and keyed by its FilePatch in revisions.
			for (Iterator i = files.iterator(); i.hasNext();)
			{
				FilePatch patchPart = (FilePatch) i.next();

				String revision = patchPart.getRevisionText();
				RepositoryPath path = RepositoryPath.fromString(patchPart.getPath());
				RepoPath relPath = RepoPath.childOf(selection, path);
				RevisionSpec revisionSpec = parseRevision(revision);

				if (revisionSpec == null)
				{
					message.add(new PatchIssue(relPath, "The revision information could not be parsed.", null));
					continue;
				}

				// Revision 0, as in "(revision 0)", means the file had no base version, so nothing
				// needs to be fetched.
				if (revisionSpec.getRevision().getNumber() == 0)
				{
					applyToNewFile(patchPart, compareFile, client, selectionSource, message, relPath);
					continue;
				}

				RepositoryLocation subLocation = selectionLocation.child(path);

				FixedRevisionLocation revisionLocation;

				// HEAD only comes from an empty or missing revision text. It is resolved to the
				// latest revision of that path so the fetch uses a fixed number.
				if (revisionSpec == RevisionSpec.HEAD)
				{
					long headRevision = RepositoryQueries.getLatestRevision(subLocation, client);
					revisionLocation = new FixedRevisionLocation(subLocation, revisionSpec != RevisionSpec.HEAD ? revisionSpec.getRevision().getNumber() : headRevision);
				}
				else
					revisionLocation = new FixedRevisionLocation(subLocation, revisionSpec.getRevision().getNumber());

				revisions.put(patchPart, revisionLocation);
				fetcher.add(revisionLocation);
			}

			// Fetches every queued base revision in one batch, with progress in the 0.2 to 1.0
			// range.
			RevisionResults results = fetcher.fetch(client, compareFile, ProgressUtil.sub(params, 0.2, 1.0), cancelFlag);

			for (Iterator i = files.iterator(); i.hasNext();)
			{
				FilePatch patchPart = (FilePatch) i.next();

				FixedRevisionLocation revisionLocation = (FixedRevisionLocation) revisions.get(patchPart);

				// File patches without an entry in revisions were already handled or reported in
				// the first pass.
				if (revisionLocation == null)
					continue;

				File f = results.fileFor(revisionLocation);
				RepoPath relPath = RepoPath.childOf(selection, RepositoryPath.fromString(patchPart.getPath()));

				// A missing fetched file becomes an issue naming the location, with the SVN error
				// text appended when one was recorded.
				if (f == null)
				{
					SVNException error = results.errorFor(revisionLocation);
					StringBuilder mb = new StringBuilder();
					mb.append("File not found in repository at ");
					mb.append(revisionLocation);
					if (error != null)
					{
						mb.append(": ");
						mb.append(SvnErrors.describe(error));
					}
					message.add(new PatchIssue(relPath, mb.toString(), null));
					continue;
				}

				applyToExistingFile(patchPart, f, relPath, client, selectionSource, message);
			}

			// The result window opens on the event thread only after both passes have finished.
			EdtChecks.runOnEdt(new PatchApplyTask2(this, selectionSource, message, target));
		}
		catch (Throwable e)
		{
			// Every throwable is rethrown unchanged, so checked exceptions such as SVNException
			// leave this method without being declared.
			throw sneakyThrow(e);
		}
	}

	/**
	 * Refuses paths that are already versioned or already on disk. Otherwise it applies the hunks
	 * into a ".patched" file and copies that to ".result". It reports no base and no local file,
	 * so reportMergeResult classifies the change as ADDED.
	 */
	private static void applyToNewFile(FilePatch patchPart, File tempFile, ClientFactory client, DirectoryNode2 selectionSource, List message, RepoPath relPath) throws IOException
	{
		if (StatusUtils.isVersioned(relPath))
		{
			message.add(new PatchIssue(relPath, "File already exists as versioned file in working copy.", null));
			return;
		}

		if (relPath.getFile().exists())
		{
			message.add(new PatchIssue(relPath, "File already exists.", null));
			return;
		}

		EncodedReaderFactory readerFactory = new EncodedReaderFactory(new EncodingSpec(client.getOptions().getNativeCharset(), "\r\n"));
		// Output uses the client's native line ending, while input is read with a CRLF spec.
		HunkApplier applier = new HunkApplier(readerFactory, new EncodingCodec(readerFactory), CopyOptions.ofEol(new String(client.getOptions().getNativeEOL())));
		File localCopy = RevisionFetcher.resolveLocal(relPath.getPath(), tempFile);
		File patchedResult = new File(localCopy.getAbsolutePath() + ".patched");
		File result = new File(localCopy.getAbsolutePath() + ".result");

		try
		{
			applier.apply(patchPart, patchedResult);
		}
		catch (PatchMismatchException e)
		{
			log.warn(e.getMessage(), e);
			message.add(new PatchIssue(relPath, errorSummary(e), errorDetails(e)));
			return;
		}

		FileUtil2.copy(patchedResult, result);

		reportMergeResult(null, null, patchedResult, result, selectionSource, patchPart.getRevisionText(), relPath, false);
	}

	/**
	 * Requires a versioned local file. The fetched base is translated to LF twice: once as the
	 * merge base, and once as the file passed to applier.apply, which is read with an LF spec.
	 */
	private static void applyToExistingFile(FilePatch patchPart, File tempFile, RepoPath relPath, ClientFactory client, DirectoryNode2 selectionSource, List message) throws IOException, SVNException
	{
		if (!StatusUtils.isVersioned(relPath))
		{
			message.add(new PatchIssue(relPath, "File does not exist as versioned file in working copy.", null));
			return;
		}

		EncodedReaderFactory readerFactory = new EncodedReaderFactory(new EncodingSpec(client.getOptions().getNativeCharset(), "\n"));
		File baseFilePreparation = translateEol(tempFile, new File(tempFile.getAbsolutePath() + ".base.preparation"));
		File patchedFile = translateEol(tempFile, new File(tempFile.getAbsolutePath() + ".patched"));
		File localFile = relPath.getFile();
		HunkApplier applier = new HunkApplier(readerFactory, new EncodingCodec(readerFactory), CopyOptions.DEFAULT);

		try
		{
			applier.apply(patchPart, patchedFile);
		}
		catch (PatchMismatchException e)
		{
			log.warn(e.getMessage(), e);
			message.add(new PatchIssue(relPath, errorSummary(e), errorDetails(e)));
			return;
		}

		// A patch that deletes the file leaves no patched file, so an empty one is created to give
		// the merge an input.
		boolean removePatched = !patchedFile.exists();

		if (removePatched)
		{
			new FileOutputStream(patchedFile).close();
		}

		File baseFile = new File(tempFile.getAbsolutePath() + ".base");
		File localCopyFile = new File(tempFile.getAbsolutePath() + ".local");
		File patchedCopyFile = new File(tempFile.getAbsolutePath() + ".latest");
		File mergedFile = new File(tempFile.getAbsolutePath() + ".result");

		// The merge works on a copy of the local file, saved as ".local".
		FileUtil2.copy(localFile, localCopyFile);

		boolean conflict;
		SVNWCAccess accessProxy = SVNWCAccess.newInstance(null);
		ClientOptions clientOptions = client.getOptions();
		accessProxy.setOptions(clientOptions);
		SavingSVNMergerFactory svnMergerFactory = new SavingSVNMergerFactory(baseFile, localCopyFile, patchedCopyFile, mergedFile);
		// The merger factory is installed on the client options and receives the base, local,
		// latest and result paths that reportMergeResult later inspects.
		clientOptions.setMergerFactory(svnMergerFactory);
		SVNAdminArea adminArea = accessProxy.open(relPath.getParent(true).getFile(), false, 0);
		try
		{
			SVNProperties props = new SVNProperties();
			props.put(SVNProperty.EOL_STYLE, "LF");
			// The merge runs with the LF eol-style and dry-run off. runLogs executes the queued
			// admin-area log, and a CONFLICTED status marks the candidate as conflicting.
			SVNStatusType statusType = adminArea.mergeText(relPath.getName(), baseFilePreparation, patchedFile, null, null, null, null, props, true, new SVNDiffOptions(), null);
			adminArea.runLogs();
			conflict = statusType == SVNStatusType.CONFLICTED;
		}
		finally
		{
			// The admin access is closed even when the merge throws.
			accessProxy.close();
		}

		// For a deletion, an empty merge result is removed, so reportMergeResult sees no result
		// file and reports REMOVED.
		if (removePatched && mergedFile.length() == 0)
			mergedFile.delete();

		reportMergeResult(baseFile, localCopyFile, patchedCopyFile, mergedFile, selectionSource, patchPart.getRevisionText(), relPath, conflict);
	}

	/**
	 * Copies inFile to the given path with LF line endings, using the shared keywords map, and
	 * returns that path.
	 */
	private static File translateEol(File inFile, File tempFileName) throws SVNException
	{
		SVNTranslator.translate(inFile, tempFileName, null, new byte[]{'\n'}, keywords, false, true);
		return tempFileName;
	}

	/**
	 * At least one of the local and latest files must be given. Paths that are not regular files
	 * count as absent.
	 */
	private static void reportMergeResult(File baseFile, File localFile, File latestFile, File resultFile, DirectoryNode2 selectionSource, String revisionText, RepoPath relPath, boolean conflict) throws IOException
	{
		Preconditions.check(localFile != null || latestFile != null);

		baseFile = existingFileOrNull(baseFile);
		localFile = existingFileOrNull(localFile);
		latestFile = existingFileOrNull(latestFile);
		resultFile = existingFileOrNull(resultFile);

		// Nothing is reported when there is neither a local nor a result file, or when the result
		// equals the local content, which means the patch changed nothing.
		if (localFile == null && resultFile == null)
			return;

		if (localFile != null && resultFile != null && FileUtil2.sameContent(localFile, resultFile))
			return;

		boolean reportUnchanged = localFile != null && resultFile != null && FileUtil2.sameContent(localFile, resultFile);

		if (reportUnchanged)
			return;

		MergeEntry item = MergeEntry.findOrCreate(selectionSource, relPath.getRepositoryPath(), true);

		ConflictFiles2 details = new ConflictFiles2(LocationEntry2.of(relPath, false), baseFile, localFile, latestFile, resultFile);
		// A missing result gives REMOVED and a missing local file gives ADDED; otherwise the
		// change is MODIFIED. The property status is always UNCHANGED.
		NodeAction2 kind = resultFile == null ? NodeAction2.REMOVED : localFile == null ? NodeAction2.ADDED : NodeAction2.MODIFIED;
		ConflictStatus result = conflict ? ConflictStatus.CONFLICTING : ConflictStatus.MODIFIED;
		ConflictStatus propertyResult = ConflictStatus.UNCHANGED;

		item.addCandidate(new Candidate(new NamedValue(revisionText), details, kind, result, propertyResult, null, null, 0));
	}

	private static File existingFileOrNull(File f)
	{
		return f != null && f.isFile() ? f : null;
	}

	/**
	 * Empty or null text means HEAD. Otherwise the text after the last "(" must end with ")", and
	 * its last space-separated piece must be a number. For example, "(revision 1234)" becomes
	 * "revision 1234" and then 1234, while "(working copy)" or text without a parenthesis gives
	 * null.
	 */
	private static RevisionSpec parseRevision(String revisionText)
	{
		if (revisionText == null || revisionText.length() == 0)
			return RevisionSpec.HEAD;

		int revPos = revisionText.lastIndexOf("(");

		if (revPos == -1)
			return null;

		String remainder = revisionText.substring(revPos).substring("(".length());

		if (!remainder.endsWith(")"))
			return null;

		List revisionPieces = Strings.split(remainder.substring(0, remainder.length() - ")".length()), " ", false);

		if (revisionPieces.isEmpty())
			return null;

		try
		{
			long revisionNumber = Long.parseLong((String) revisionPieces.get(revisionPieces.size() - 1));
			return RevisionSpec.ofNumber(revisionNumber);
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	private static File createTempCompareFile()
	{
		try
		{
			return FileUtil2.createTempFile("compare", "Post", TempFiles.getTempDir());
		}
		catch (IOException e)
		{
			throw new ClientException(e);
		}
	}

	/**
	 * Returns the first line of the mismatch message, or "Unknown problem" when the split yields
	 * no lines.
	 */
	private static String errorSummary(PatchMismatchException e)
	{
		List messageLines = Strings.split(e.getMessage(), "\n", false);

		return messageLines.size() > 0 ? (String) messageLines.get(0) : "Unknown problem";
	}

	/**
	 * Shows expected and actual text when both are set. Otherwise it returns everything after the
	 * first newline, or null for a one-line message; for example, "Hunk 2 failed\ncontext
	 * mismatch" gives the details "context mismatch".
	 */
	private static String errorDetails(PatchMismatchException e)
	{
		if (e.getExpected() != null && e.getActual() != null)
			return "Expected: " + e.getExpected() + '\n' + "Actual:   " + e.getActual();

		String message = e.getMessage();

		if (Strings.split(message, "\n", false).size() < 2)
			return null;

		return message.substring(message.indexOf("\n") + 1);
	}

	// rethrows any exception unchanged without having to declare it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
	{
		throw (T) thrown;
	}
}
