/*
 * Receives SVNKit annotate callbacks and turns each reported line into an AnnotatedLine filed in a
 * ChangeIndex under the revision being reported. Log entries have to be registered first through
 * registerRevision, because handleRevision and handleLine look revision numbers up in
 * revisionsById and fail the null check for unknown ones. When trackContent is on, each handleEOF
 * diffs the lines of the previous reported revision against the current one and links matching
 * lines in both directions.
 */
package talvatra;

import java.io.File;
import java.text.DateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.wc.ISVNAnnotateHandler;

final class AnnotateHandler implements ISVNAnnotateHandler, LogEntryHandler {
	private final LineDeduplicator lineDeduplicator = new LineDeduplicator();
	/**
	 * Keys are Long revision numbers; the null key holds a placeholder revision that stands for
	 * any negative revision number.
	 */
	private final Map revisionsById = new HashMap();
	private final ChangeIndex changeIndex;
	private final boolean trackContent;
	private final DateFormat dateFormat;
	private final RepositoryLocation revisionTarget;
	private RepositoryLocation currentTarget;
	private AnnotatedRevision previousRevision;
	private AnnotatedRevision currentRevision;

	public AnnotateHandler(RepositoryLocation currentTarget, ChangeIndex changeIndex, boolean trackContent, DateFormat dateFormat, RepositoryLocation revisionTarget) {
		this.currentTarget = currentTarget;
		this.changeIndex = changeIndex;
		this.trackContent = trackContent;
		this.dateFormat = dateFormat;
		this.revisionTarget = revisionTarget;
		revisionsById.put(null, new AnnotatedRevision(null, null));
	}

	public void registerRevision(SVNLogEntry2 logEntry) {
		LogRevision2 logRevision = new LogRevision2(logEntry, revisionTarget);

		// Each revision is tied to the location that is current when it is registered. If a copy
		// source is found, later registrations use the source location instead.
		revisionsById.put(new Long(logEntry.getRevision()), new AnnotatedRevision(currentTarget, logRevision));

		FixedRevisionLocation copySource = new CopySourceResolver(logRevision).resolveCopySource(currentTarget);
		if (copySource != null) {
			currentTarget = copySource.getLocation();
		}
	}

	public void handleLine(Date date, long revision, String author, String line) {
		handleLine(date, revision, author, line, null, 0, null, null, 0);
	}

	public void handleLine(Date date, long revision, String author, String line, Date mergedDate, long mergedRevision, String mergedAuthor, String mergedPath, int lineNumber) {
		// A negative number such as -1 maps to the null-key placeholder that the constructor
		// added.
		AnnotatedRevision annotatedRevision = (AnnotatedRevision) revisionsById.get(revision >= 0 ? new Long(revision) : null);
		Preconditions.checkNotNull(annotatedRevision);

		String formattedDate = date != null ? dateFormat.format(date) : null;
		AnnotatedLine annotatedLine = new AnnotatedLine(annotatedRevision, author, date, formattedDate, line, lineNumber);
		// Filed under currentRevision, the revision last passed to handleRevision, and not under
		// the line's own revision; the deduplicator may substitute an equal line it has already
		// seen.
		changeIndex.add(currentRevision, annotatedLine, lineDeduplicator);
	}

	public boolean handleRevision(Date date, long revision, String author, File file) {
		// The revision reported before this one is kept so that handleEOF can diff the two.
		previousRevision = currentRevision;

		currentRevision = (AnnotatedRevision) revisionsById.get(revision >= 0 ? new Long(revision) : null);
		Preconditions.checkNotNull(currentRevision);
		return trackContent;
	}

	public void handleEOF() {
		// Nothing is linked for the first reported revision or when content tracking is off.
		if (previousRevision == null || !trackContent) {
			return;
		}

		linkDiffedLines(changeIndex.entries(previousRevision), changeIndex.entries(currentRevision), currentRevision);
	}

	/**
	 * Walks the two line lists together with the diff blocks. Unchanged lines are paired one to
	 * one, changed blocks get links spread over both sides, and pure insertions or deletions are
	 * skipped without links.
	 */
	private static void linkDiffedLines(List previousLines, List currentLines, AnnotatedRevision revision) {
		LineDiffSource source = new LineDiffSource(previousLines, currentLines, revision.getRevisionNumber());
		LcsDiff diff = new LcsDiff(source, new IdentityIndexMap(source));
		List blocks;

		try {
			blocks = diff.compute();
		}
		catch (DiffException e) {
			throw new UnexpectedStateException(e);
		}

		int index1 = 0;
		int index2 = 0;
		int blockIndex = 0;
		DiffBlock block = blocks.size() > 0 ? (DiffBlock) blocks.get(blockIndex) : null;

		// Lines before the next block's start are unchanged on both sides, so the check requires
		// both indexes to be in front of their block.
		while (index1 < previousLines.size() || index2 < currentLines.size()) {
			if (block == null || index1 < block.getStart1()) {
				Preconditions.checkArgument(block == null || index2 < block.getStart2());
				linkLines((LineLink) previousLines.get(index1), (LineLink) currentLines.get(index2));
				++index1;
				++index2;
				continue;
			}

			int length1 = block.getLength1();
			int length2 = block.getLength2();

			// A block with one empty side, such as 0 old and 2 new lines, links nothing and only
			// advances the indexes. With 3 and 3 lines, steps 0 to 2 give offsets 0, 1 and 2 on
			// both sides and pair the lines in order.
			if (length1 > 0 && length2 > 0) {
				int maxLength = Math.max(length1, length2);

				// Spread the links of a changed block evenly over both sides.
				for (int step = 0; step < maxLength; ++step) {
					// The clamp keeps a rounded offset inside the list bounds.
					int listIndex1 = Math.max(0, Math.min(previousLines.size() - 1, index1 + MathUtils.round(length1 * (double) step / (double) maxLength)));
					int listIndex2 = Math.max(0, Math.min(currentLines.size() - 1, index2 + MathUtils.round(length2 * (double) step / (double) maxLength)));
					linkLines((LineLink) previousLines.get(listIndex1), (LineLink) currentLines.get(listIndex2));
				}
			}

			// Moves past the block on both sides, including when a side has length zero.
			index1 += length1;
			index2 += length2;
			++blockIndex;
			block = blockIndex < blocks.size() ? (DiffBlock) blocks.get(blockIndex) : null;
		}
	}

	private static void linkLines(LineLink left, LineLink right) {
		left.setNext(right);
		right.setPrev(left);
	}
}
